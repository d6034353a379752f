-- Stand-in data: part of the small stand-in game folder (stubs/game/), not a file of the game.
function data()
return {
	de = {
		["Demo trains"] = "Demo-Züge",
		["Demo trains description"] = "Eine Lok zum Ausprobieren.",
		["Demo loco v1"] = "Demo-Lok v1",
	},
	en = {
		["Demo trains"] = "Demo trains (mod)",
		["Demo loco v1"] = "Demo locomotive v1",
	},
}
end
