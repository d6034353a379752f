-- Stand-in data: part of the small stand-in game folder (stubs/game/), not a file of the game.
function data()
return {
	name = _("Stub EMU"),
	desc = _("An electric multiple unit of two cars."),
	vehicles = {
		{ name = "vehicle/train/stub_emu_head.mdl", forward = true },
		{ name = "vehicle/train/Stub_EMU_tail.mdl", forward = false },
	},
}
end
