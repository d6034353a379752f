/*
 * Three plain values MainWindow uses for tick buttons and folder results.
 */
package gui;

public enum TriState {
	ONE, TWO, THREE
}
