-- Stand-in data: part of the small stand-in game folder (stubs/game/), not a file of the game.
local values = {}
values.lifespan = 40
return values
