/*
 * Target for LINES rows: column MATNR fills matnr and TEXT fills text, matched ignoring case.
 */
package wsa.frontend.jco;

public class LineBean {

	private String matnr;

	private String text;

	public String getMatnr() {
		return matnr;
	}

	public void setMatnr(String matnr) {
		this.matnr = matnr;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
