/*
 * Defines every column that can be exported for a mod and one of its models. Each constant carries
 * a sort number, an upper-cased caption and a Print pair that writes one cell, either as a CSV
 * value or as bracket-tagged BB text. Callers sort the columns with valuesOrdered and write the
 * header with printCSV_Caption. They then call printCSV_Data or printBB_Data per column for each
 * mod/model pair, and the CSV variant also appends the ';' separator. Text values pass through
 * maskCSV or maskBB so quotes, brackets, backslashes and newlines cannot break either format.
 */
package export;

import gui.Category;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import tf.models.Model;
import tf.models.ModelDataEngine;
import tf.models.ModelDataEngine.EngineType;
import tf.models.ModelDataVehicle;
import tf.models.VehicleReference;
import tf.mods.Mod;

/**
 * Order numbers are grouped by hundreds: mod info 1–5, basic model data 101–109, engines 201–207,
 * vehicle 301–303, industry 401–402, carrier 501–502, railroad objects 601–602; valuesOrdered
 * sorts on these, not on declaration order.
 */
public enum AvailableColumn {
	MOD_NAME				( 1, "MOD", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s", maskCSV( mod.getInfo().name() ) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				// One [modName=lang] entry is written per available language, and the
				// language-less default is always written after them, even when the language list
				// is empty.
				for (String lang : mod.getInfo().getNameAviableLanguages())
					out.printf("[modName=%s]%s", lang, maskBB(mod.getInfo().name(lang)));
				out.printf("[modName]%s", maskBB( mod.getInfo().name() ) ); 
			} }),
	MOD_DESC				( 2, "MOD DESC", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s", maskCSV( mod.getInfo().description() ) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				// Same layout as the name column: one tagged entry per language, then the untagged
				// default description last.
				for (String lang : mod.getInfo().getDescAviableLanguages())
					out.printf("[modDesc=%s]%s", lang, maskBB(mod.getInfo().description(lang)));
				out.printf("[modDesc]%s", maskBB( mod.getInfo().description() ) ); 
			} }),
	MOD_VERSION				( 3, "VERSION", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s", maskCSV( mod.getInfo().version() ) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf("[modVersion]%s", maskBB( mod.getInfo().version() ) ); } }),
	MOD_ISMOD				( 4, "isMod", new Print(){
		// Boolean.toString yields only "true" or "false", so the value needs no masking in either
		// format.
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s", Boolean.toString( mod.isMod() ) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf("[isMod]%s", Boolean.toString( mod.isMod() ) ); } }),
	MOD_ISDLC				( 5, "isDLC", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s", Boolean.toString( mod.isDLC() ) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf("[isDLC]%s", Boolean.toString( mod.isDLC() ) ); } }),
	
	MDL_PATH				(101, "Pfad", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s",maskCSV(  mdl.getMdlPathNormalized() ) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf("[path]%s", maskBB( mdl.getMdlPathNormalized() ) ); }
	}),
	MDL_NAME				(102, "Name", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s",maskCSV( mdl.getMetaBasic().getName() ) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				for (String lang : mdl.getMetaBasic().getNameAviableLanguages())
					out.printf("[name=%s]%s", lang, maskBB(mdl.getMetaBasic().getName(lang)));
				out.printf("[name]%s", maskBB(  mdl.getMetaBasic().getName() ) ); 
			} }),
	MDL_DESC				(103, "Beschreibung", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s",maskCSV(  mdl.getMetaBasic().getDesc() ) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
			for (String lang : mdl.getMetaBasic().getDescAviableLanguages())
				out.printf("[desc=%s]%s", lang, maskBB(mdl.getMetaBasic().getDesc(lang)));
			out.printf("[desc]%s", maskBB(  mdl.getMetaBasic().getDesc() ) ); 
		} }),
	MDL_AVAILABLE_FROM		(104, "Verfügbar ab", new Print(){
		// The CSV variant formats with the default locale while BB pins Locale.ENGLISH; for the %f
		// columns below this matters, e.g. 12.5 prints as "12,500000" under a German default
		// locale but "12.500000" with ENGLISH.
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%d",mdl.getMetaBasic().getAvailableFrom()); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[from]%d",mdl.getMetaBasic().getAvailableFrom()); }
	}),
	MDL_AVAILABLE_TO		(105, "Verfügbar bis", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%d",mdl.getMetaBasic().getAvailableTo()); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[to]%d",mdl.getMetaBasic().getAvailableTo()); }
	}),
	MDL_LINKED_MDLS			(106, "Referenzierte mdls", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) {
				// Each linked vehicle contributes "(direction) path\n", e.g. two references give
				// "(forward) a.mdl\n(reward) b.mdl\n" inside one quoted cell; with no references
				// the model itself is listed once as forward.
				ArrayList<VehicleReference> vehicles = mdl.getMetaMultipleUnit().getLinkedMdls();
				String s = "";
				if( vehicles.size() > 0 ){
					for( int i = 0; i < vehicles.size(); ++i ){
						s+= "(" + ( vehicles.get(i).getDirection() ? "forward" : "reward" ) +") ";
						s+= vehicles.get(i).getModel().getMdlPathNormalized() + "\n";
					}
				}else
					s = "(forward) " + mdl.getMdlPathNormalized() + "\n";
				out.printf("%s",maskCSV( s ) );
			}
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				ArrayList<VehicleReference> vehicles = mdl.getMetaMultipleUnit().getLinkedMdls();
				if( vehicles.size() > 0 ) {
					// The first flag is the vehicle's direction and the second is always false;
					// with no linked vehicles the model's own lexicon image is written with
					// direction true.
					for( int i = 0; i < vehicles.size(); ++i )
						out.printf("[image=%s,%s]%s", Boolean.toString(vehicles.get(i).getDirection()), Boolean.toString(false), maskBB(  vehicles.get(i).getModel().getLexiconImagePath() ) );
				}else
					out.printf("[image=%s,%s]%s", Boolean.toString(true), Boolean.toString(false), maskBB( mdl.getLexiconImagePath() ) );
			} }),
	MDL_COST				(107, "Kosten", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%f",mdl.getMetaBasic().getCost()); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[costs]%f",mdl.getMetaBasic().getCost()); }
	}),
	MDL_RUNNING_COST		(108, "Betriebskosten", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%f",mdl.getMetaBasic().getRunningCost()); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[running_costs]%f",mdl.getMetaBasic().getRunningCost()); }
	}),
	MDL_LIFESPAN			(109, "Lebensdauer", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%d",mdl.getMetaBasic().getLifespan()); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[lifespan]%d",mdl.getMetaBasic().getLifespan()); }
	}),
	
	MDL_ENGINE_WEIGHT		(201, "Gewicht (t)", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%f",mdl.getMetaEngines().getWeight()); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[weight]%f",mdl.getMetaEngines().getWeight()); }
	}),
	MDL_ENGINE_LENGTH		(202, "Länge (m)", new Print(){
		// Length is the bounding-box extent along x, e.g. upper x 12.5 and lower x -12.5 give
		// 25.0.
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%f", mdl.getMetaBasic().getBoundingBox().getUpperLimit().x - mdl.getMetaBasic().getBoundingBox().getLowerLimit().x ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[length]%f", mdl.getMetaBasic().getBoundingBox().getUpperLimit().x - mdl.getMetaBasic().getBoundingBox().getLowerLimit().x ); }
	}),
	MDL_ENGINE_SPEED		(203, "Geschwindigkeit", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%f",mdl.getMetaEngines().getTopSpeed()); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[topSpeed]%f",mdl.getMetaEngines().getTopSpeed()); }
	}),
	MDL_ENGINE_MAX_INSTALLED_POWER	(204, "installierte Leistung", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%f",mdl.getMetaEngines().getTotalPower()); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[power]%f",mdl.getMetaEngines().getTotalPower()); }
	}),
	MDL_ENGINE_MAX_INSTALLED_TRACTIVE_EFFORT(205, "max. Zugkraft", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%f",mdl.getMetaEngines().getTotalZugkraft()); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[tractiveEffort]%f",mdl.getMetaEngines().getTotalZugkraft()); }
	}),
	MDL_ENGINE_TYPE	(206, "Antriebstyp", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) {
				// With no engines nothing is written, so printCSV_Data leaves an empty cell
				// followed by ';'.
				if( mdl.getMetaEngines().getEngines().size() <= 0 ) return;
				// Starts from the first engine's type and keeps whichever type has the highest
				// ordinal, e.g. engines with type ordinals 1 and 3 yield the type with ordinal 3.
				EngineType eOut = mdl.getMetaEngines().getEngines().get(0).getType();
				for (ModelDataEngine.Engine e : mdl.getMetaEngines().getEngines() )
					if( eOut.ordinal() < e.getType().ordinal() ) eOut = e.getType();
				out.printf("%s",eOut.getRefString());
			}
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				if( mdl.getMetaEngines().getEngines().size() <= 0 ) return;
				EngineType eOut = mdl.getMetaEngines().getEngines().get(0).getType();
				for (ModelDataEngine.Engine e : mdl.getMetaEngines().getEngines() )
					if( eOut.ordinal() < e.getType().ordinal() ) eOut = e.getType();
				// Unlike the CSV variant, BB omits the tag entirely when the winning type is
				// UNKNOWN.
				if( eOut == EngineType.UNKNOWN ) return;
				out.printf(Locale.ENGLISH,"[engine]%s",eOut.getRefString());
			}
	}),
	MDL_ENGINE_DATA			(207, "Antrieb", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) {
				String s = "";
				for (ModelDataEngine.Engine e : mdl.getMetaEngines().getEngines() )
					s += e.getType().name() + " [" + e.getPower() + "kW, " + e.getZugkraft() + "kN], ";
				out.printf("%s",maskCSV( s ) );
			}
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				for (ModelDataEngine.Engine e : mdl.getMetaEngines().getEngines() )
					out.printf(Locale.ENGLISH,"[engineData power=%f tractiveEffort=%f]%s", e.getPower(), e.getZugkraft(), e.getType().getRefString());
			}
	}),
	
	MDL_VEHICLE_TYPE	(301, "Fahrzeugtyp", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s",maskCSV( mdl.getMetaVehicle().getVehicleType().name() ) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				// Category checks take precedence over the vehicle type: multiple unit is tested
				// before waggon, and only models in neither category fall back to the vehicle type
				// name.
				if( mdl.isPartOfCategory(Category.MULTIPLE_UNIT) ) out.print("[type]MULTIPLE_UNIT");
				else if( mdl.isPartOfCategory(Category.WAGGON) ) out.print("[type]WAGGON");
				else out.printf("[type]%s",maskBB(  mdl.getMetaVehicle().getVehicleType().name() ) );
			}
	}),
	MDL_VEHICLE_LOADSPEED(302, "Ladezeit", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%f",mdl.getMetaVehicle().getLoadSpeed()); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf(Locale.ENGLISH,"[loadSpeed]%f",mdl.getMetaVehicle().getLoadSpeed()); }
	}),
	MDL_VEHICLE_CARGO		(303, "Ladegüter", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) {
				String s = "";
				for (ModelDataVehicle.Cargo c : mdl.getMetaVehicle().getCargos() )
					s += c.getType() + " [" + c.getCapacity() + "], ";
				out.printf("%s",maskCSV( s ) );
			}
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				for (ModelDataVehicle.Cargo c : mdl.getMetaVehicle().getCargos() )
					out.printf(Locale.ENGLISH,"[cargo=%s]%d",maskBB(  c.getType() ), c.getCapacity());
			}
	}),
	
	MDL_INDUSTRY_PRODUCT	(401, "Produziert", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s",maskCSV( mdl.getMetaIndustry().getProductionType() ) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf("[industry_product]%s",maskBB(  mdl.getMetaIndustry().getProductionType() ) ); }
	}),
	MDL_INDUSTRY_REQUIRE	(402, "Benötigt", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) {
				String s = "";
				for (String r : mdl.getMetaIndustry().getRequiredTypes() )
					s += r + ", ";
				out.printf("%s",maskCSV( s ) );
			}
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				for (String r : mdl.getMetaIndustry().getRequiredTypes() )
					out.printf("[industry_required]%s",maskBB(  r ) );
			}
	}),
	
	MDL_CARRIER	(501, "Wege", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) {
				String s = "";
				for (String r : mdl.getMetaCarrier().getCarrier() )
					s += r + ", ";
				out.printf("%s",maskCSV( s ) );
			}
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				for (String r : mdl.getMetaCarrier().getCarrier() )
					out.printf("[carrier]%s",maskBB(  r ) );
			}
	}),
	MDL_CARRIER_CARGO	(502, "Cargo", new Print(){
		@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s",Boolean.toString(mdl.getMetaCarrier().isCargo()) ); }
		@Override public void printBB (PrintStream out, Mod mod, Model mdl) {
				out.printf("[station_is_cargo]%s", Boolean.toString(mdl.getMetaCarrier().isCargo()) );
			}
	}),
	
	MDL_RAILROAD_SIGNAL		(601, "Signal", new Print(){
			@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s", Boolean.toString( mdl.getMetaRailroadObject().isSignal() ) ); }
			// The BB variant writes nothing here, so no [railroad_type] tag comes from this
			// column.
			@Override public void printBB (PrintStream out, Mod mod, Model mdl) { }
		}),
	MDL_RAILROAD_WAYPOINT		(602, "Waypoint", new Print(){
			@Override public void printCSV(PrintStream out, Mod mod, Model mdl) { out.printf("%s",Boolean.toString( mdl.getMetaRailroadObject().isWaypoint() ) ); }
			// Waypoint wins over signal: an object flagged as both is written as WAYPOINT, and one
			// flagged as neither as NONE.
			@Override public void printBB (PrintStream out, Mod mod, Model mdl) { out.printf("[railroad_type]%s", maskBB( mdl.getMetaRailroadObject().isWaypoint() ? "WAYPOINT" : (mdl.getMetaRailroadObject().isSignal()? "PATH_SIGNAL" : "NONE" ) ) ); }
	})
	
	;
	
	// nested types
	private interface Print {
		/**
		 * Writes one CSV cell value without the trailing separator; printCSV_Data adds it.
		 */
		void printCSV( PrintStream pout, Mod mod, Model mdl );
		/**
		 * Writes zero or more BB tags for the column; an empty output is allowed.
		 */
		void printBB ( PrintStream pout, Mod mod, Model mdl );
	}
	
	
	// instance fields
	private int order;
	private String caption;
	private Print printFkt;
	
	
	// constructor
	private AvailableColumn( int order, String caption, Print fkt ) {
		// Captions are upper-cased once here, so the CSV header shows e.g. "VERFÜGBAR AB" rather
		// than the declared spelling.
		this.caption = caption.toUpperCase();
		this.order = order;
		this.printFkt = fkt;
	}
	
	
	// ordering and getters
	public static AvailableColumn[] valuesOrdered(){
		// values() returns a fresh array on each call, so sorting it leaves the enum itself
		// untouched.
		return valuesOrdered(values());
	}
	
	/**
	 * Sorts the given array in place and returns the same reference, so a caller's array is
	 * reordered too; Integer.compare avoids the overflow a subtraction could hit.
	 */
	public static AvailableColumn[] valuesOrdered( AvailableColumn[] c ){
		Arrays.sort(c, new Comparator<AvailableColumn>() {
			@Override
			public int compare( AvailableColumn first, AvailableColumn second ) {
				return Integer.compare( first.order, second.order );
				}
			});
		
		return c;
	}
	
	public final int getOrderIndex(){
		return order;
	}
	
	
	// private statics methods
	private static String maskCSV(String s ){
		// Wraps the value in double quotes and doubles inner quotes, e.g. say "hi" becomes "say
		// ""hi"""; embedded newlines stay inside the quotes, and null becomes an empty quoted
		// cell.
		if( s != null ) return  '"' + s.replace("\"","\"\"") + '"';
		else return "\"\"";
	}
	private static String maskBB(String s ){
		// Backslashes are escaped first so the backslashes added for brackets are not doubled
		// again; newlines are replaced last so the brackets of [br] stay unescaped, e.g. a[b] plus
		// newline becomes a\[b\][br]; null becomes "".
		if( s != null ) return s.replace( "\\", "\\\\" ).replace( "[", "\\[" ).replace( "]", "\\]" ).replace( "\n", "[br]" );
		return "";
	}
	
	
	// public methods
	public void printCSV_Caption( PrintStream out ){
		// The caption ends with ';' just like each data cell, so header and data columns line up.
		out.printf("%s;",maskCSV( caption ));
	}
	
	public void printCSV_Data( PrintStream out, Mod mod, Model mdl ){
		// A null printer still yields the separator, so the row keeps its column count.
		if( printFkt != null ) printFkt.printCSV( out, mod, mdl );
		// The separator is written even when the printer wrote nothing, as with a model that has
		// no engines.
		out.print(';');
	}
	
	public void printBB_Data( PrintStream out, Mod mod, Model mdl ){
		// No separator is added for BB output; each value is delimited by its own tag.
		if( printFkt != null ) printFkt.printBB( out, mod, mdl );
	}
	
}
