package selverio.model.vo;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * ICMS rates of an NFC-e item, kept in the item's own row (NFCE_ITEM).
 */
@Embeddable
public class NFCeItemIcms implements Serializable {

	private Double aliquotaIcms = 0.0;
	private Double percRedBCIcms = 0.0;

	@Column(name = "ALIQUOTA_ICMS", precision = 15, scale = 6)
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	@Column(name = "PERC_RED_BC_ICMS", precision = 15, scale = 6)
	public Double getPercRedBCIcms() {
		return percRedBCIcms;
	}

	public void setPercRedBCIcms(Double percRedBCIcms) {
		this.percRedBCIcms = percRedBCIcms;
	}
}
