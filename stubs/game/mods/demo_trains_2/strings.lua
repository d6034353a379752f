-- Stand-in data: part of the small stand-in game folder (stubs/game/), not a file of the game.
function data()
return {
	de = {
		["Demo trains"] = "Demo-Züge",
		["Demo trains description"] = "Eine Lok zum Ausprobieren.",
		["Demo loco v2"] = "Demo-Lok v2",
	},
	en = {
		["Demo trains"] = "Demo trains (mod)",
		["Demo loco v2"] = "Demo locomotive v2",
	},
}
end
