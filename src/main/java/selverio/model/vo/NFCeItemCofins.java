package selverio.model.vo;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * COFINS rates of an NFC-e item, kept in the item's own row (NFCE_ITEM).
 */
@Embeddable
public class NFCeItemCofins implements Serializable {

	/**
	 * Starts at 0.0, so an item whose rate is never set stores zero. The setter still accepts
	 * null.
	 */
	private Double aliquota = 0.0;

	/**
	 * The column keeps six decimals, so a rate given with more is rounded on save.
	 */
	@Column(name = "ALIQUOTA_COFINS", precision = 15, scale = 6)
	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}
}
