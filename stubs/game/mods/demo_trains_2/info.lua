-- Stand-in data: part of the small stand-in game folder (stubs/game/), not a file of the game.
function data()
return {
	minorversion = 4,
	severityAdd = "NONE",
	severityRemove = "WARNING",
	name = _("Demo trains"),
	description = _("Demo trains description"),
	tfNetId = 4711,
}
end
