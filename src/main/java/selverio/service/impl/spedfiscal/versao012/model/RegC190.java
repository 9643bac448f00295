/*
 * Totals ICMS-related amounts for one combination of incidence, CFOP and ICMS rate. That triple is
 * the whole identity in equals and hashCode, so records with the same triple collide in a hashed
 * collection and can serve as the grouping key while the amounts are summed. The constructor
 * zeroes every amount, so totals can be added to at once, while the three key objects and the
 * observation stay null until set.
 */
package selverio.service.impl.spedfiscal.versao012.model;

import java.util.Objects;

import selverio.model.vo.Cfop;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ObservacaoLivroFiscal;

public class RegC190 {

	private IncidenciaIcms incidenciaIcms;
	private Cfop cfop;
	private Double aliquotaIcms;
	private Double valorOperacao;
	private Double bcCalculoIcms;
	private Double valorIcms;
	private Double bcCalculoIcmsSt;
	private Double valorIcmsST;
	private Double valorNaoTribIcms;
	private Double valorIpi;
	private ObservacaoLivroFiscal observacoesLv;

	/**
	 * Zeroing the Doubles lets callers add to them without null checks; incidenciaIcms, cfop and
	 * observacoesLv are left null.
	 */
	public RegC190() {
		aliquotaIcms = 0.0;
		valorOperacao = 0.0;
		bcCalculoIcms = 0.0;
		valorIcms = 0.0;
		bcCalculoIcmsSt = 0.0;
		valorIcmsST = 0.0;
		valorNaoTribIcms=0.0;
		valorIpi = 0.0;
	}

	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	public Double getValorOperacao() {
		return valorOperacao;
	}

	public void setValorOperacao(Double valorOperacao) {
		this.valorOperacao = valorOperacao;
	}

	public Double getBcCalculoIcms() {
		return bcCalculoIcms;
	}

	public void setBcCalculoIcms(Double bcCalculoIcms) {
		this.bcCalculoIcms = bcCalculoIcms;
	}

	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	public Double getBcCalculoIcmsSt() {
		return bcCalculoIcmsSt;
	}

	public void setBcCalculoIcmsSt(Double bcCalculoIcmsSt) {
		this.bcCalculoIcmsSt = bcCalculoIcmsSt;
	}

	public Double getValorIcmsST() {
		return valorIcmsST;
	}

	public void setValorIcmsST(Double valorIcmsST) {
		this.valorIcmsST = valorIcmsST;
	}

	public Double getValorNaoTribIcms() {
		return valorNaoTribIcms;
	}

	public void setValorNaoTribIcms(Double valorRedBC) {
		this.valorNaoTribIcms = valorRedBC;
	}

	public Double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}

	/**
	 * Amounts and the observation take no part: two records with 18.0 as the rate and the same
	 * incidence and CFOP are equal even if their operation values differ. The rates are compared
	 * as primitives with ==, so 0.0 and -0.0 match; incidence and CFOP must be non-null on this
	 * object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RegC190)) {
			return false;
		}
		RegC190 r = (RegC190) obj;
		return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms()))
				&& (this.getCfop().equals(r.getCfop())) && (this.getAliquotaIcms().doubleValue()==r.getAliquotaIcms().doubleValue());
	}

	/**
	 * Changing incidence, CFOP or rate while the record sits in a hashed collection changes this
	 * hash, so those fields are best fixed before insertion.
	 */
	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
		double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
		return Objects.hash(incidenciaIcms, cfop, aliquota);
	}

	public ObservacaoLivroFiscal getObservacoesLv() {
		return observacoesLv;
	}

	public void setObservacoesLv(ObservacaoLivroFiscal observacoesLv) {
		this.observacoesLv = observacoesLv;
	}
}
