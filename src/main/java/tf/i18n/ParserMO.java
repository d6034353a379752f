/*
 * Reads gettext MO files from a res/strings folder, one subfolder per language, and adds each
 * original and translation pair to a shared list of string sets. loadAllMO walks the language
 * folders and hands each TrainFeverRes.mo to loadMO, which parses the binary header, both offset
 * tables and then the strings. Nothing is added to the list until a file has been read completely.
 */
package tf.i18n;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import tf.TF_directory;
import tf.mods.Mod;

public class ParserMO {
	
	/**
	 * A null mod means the game folder itself; false only when res/strings is missing, since
	 * failures of single files don't change the result.
	 */
	public static boolean loadAllMO(Mod mod, ArrayList<StringSet> strings) {
		String searchDirPath;
		if (mod != null)
			searchDirPath = mod.absoluteFolder();
		else
			searchDirPath = TF_directory.TFpath();
		
		File searchDir = new File(searchDirPath+File.separator+"res"+File.separator+"strings");
		
		if( !searchDir.isDirectory())
			return false;
		
		File moFile;
		File[] langDirs = searchDir.listFiles();
		for (File langDir: langDirs) {
			if (!langDir.isDirectory())
				continue;
			// The folder name, for example de, becomes the language key used in the string sets.
			moFile = new File(langDir, "LC_MESSAGES"+File.separator+"TrainFeverRes.mo");
			loadMO(strings, langDir.getName(), moFile);
		}
		return true;
	}
	
	/**
	 * With littleEndian true the first byte is the lowest, otherwise the highest. Example: bytes 01
	 * 02 give 0x0201 with true and 0x0102 with false.
	 */
	private static final int bytesToInt(byte[] bytes, boolean littleEndian) {
		int result = 0;
		for (int i = bytes.length -1; i>=0; i--) {
			if (littleEndian)
				result |= (bytes[i] & 0x000000FF) << i*8;
			else
				result |= (bytes[i] & 0x000000FF) << (bytes.length -1 -i)*8;
		}
		return result;
	}
	
	private static final int readInt(RandomAccessFile in, int numbytes, boolean littleEndian) throws IOException {
		byte[] bytes = new byte[numbytes];
		in.read(bytes);
		return bytesToInt(bytes, littleEndian);
	}
	
	private static boolean loadMO(ArrayList<StringSet> strings, String lang, File moFile) {
		if (!moFile.isFile())
			return false;
		RandomAccessFile fin = null;
		try {
			fin = new RandomAccessFile(moFile,"r");
			// The marker is always read little-endian, and comparing it with both byte orders of
			// the same value decides how every later number is decoded.
			int magicNumber = readInt(fin, 4, true);
			boolean bigEndian    = magicNumber == 0xDE120495;
			boolean littleEndian = magicNumber == 0x950412de;
			if (!littleEndian && !bigEndian) {
				fin.close();
				return false;
			}
			// The header holds five 4-byte fields: marker, version, string count, and the offsets
			// of the original and translation tables.
			fin.skipBytes(4); // version number
			int numStrings             = readInt(fin, 4, littleEndian);
			int offsetOriginalStrings  = readInt(fin, 4, littleEndian);
			int offsetTranslStrings    = readInt(fin, 4, littleEndian);
			
			// Each table entry is a pair of length at index 0 and file offset at index 1.
			int [][]dataOriginal  = new int[numStrings][2];
			fin.seek(offsetOriginalStrings);
			for (int i=0; i<numStrings; i++) {
				dataOriginal[i][0] = readInt(fin, 4, littleEndian);
				dataOriginal[i][1] = readInt(fin, 4, littleEndian);
			}
			int [][]dataTranslate = new int[numStrings][2];
			fin.seek(offsetTranslStrings);
			for (int i=0; i<numStrings; i++) {
				dataTranslate[i][0] = readInt(fin, 4, littleEndian);
				dataTranslate[i][1] = readInt(fin, 4, littleEndian);
			}
			
			String []stringOriginal = new String[numStrings];
			for (int i=0; i<numStrings; i++) {
				fin.seek(dataOriginal[i][1]);
				byte[] chars = new byte[dataOriginal[i][0]];
				// Exactly length bytes are read, so any terminating zero after the string is left
				// out.
				for (int j=0; j< chars.length; j++)
					chars[j] = fin.readByte();
				stringOriginal[i] = new String(chars, "UTF-8");
			}
			String []stringTransl = new String[numStrings];
			for (int i=0; i<numStrings; i++) {
				fin.seek(dataTranslate[i][1]);
				byte[] chars = new byte[dataTranslate[i][0]];
				for (int j=0; j< chars.length; j++)
					chars[j] = fin.readByte();
				stringTransl[i] = new String(chars, "UTF-8");
			}
			
			for (int i=0; i<numStrings; i++) {
				// Empty originals are skipped, as an empty key would match no useful text.
				if (stringOriginal[i].isEmpty())
					continue;
				StringSet set = StringSet.findStringSet(stringOriginal[i], strings);
				set.addTranslation(lang, stringTransl[i]);
			}
			
			fin.close();
		} catch (IOException e) {
			// An error while reading leaves the list unchanged, because additions only happen
			// after all strings are read.
			e.printStackTrace();
			try {
				if (fin != null)
					fin.close();
			} catch (IOException e1) {}
			return false;
		}
		return true;
	}
}
