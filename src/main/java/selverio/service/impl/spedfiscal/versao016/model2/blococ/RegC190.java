/*
 * Holds one summary row keyed by incidence, CFOP and rate, with the amount totals for that key and
 * an optional attached RegC191. Every amount field starts at zero rather than null, so a fresh row
 * can be added to without null checks. The key fields, observacoesLv and regC191 start null. The
 * key fields have public setters, so changing one after the row is in a HashSet or HashMap leaves
 * it filed under its old hash.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.Objects;

public class RegC190 {

	private String incidenciaIcms;
	private String cfop;
	/**
	 * The zero defaults make a new row read 0.0 for each amount until set.
	 */
	private Double aliquotaIcms = 0d;
	private Double valorOperacao = 0d;
	private Double bcCalculoIcms = 0d;
	private Double valorIcms = 0d;
	private Double bcCalculoIcmsSt = 0d;
	private Double valorIcmsST = 0d;
	private Double valorNaoTribIcms = 0d;
	private Double valorIpi = 0d;
	/**
	 * observacoesLv is a boxed Long with no default and reads null until set.
	 */
	private Long observacoesLv;
	/**
	 * Nothing here creates the RegC191, so callers must set it before reading its amounts.
	 */
	private RegC191 regC191;

	public RegC190() {
		this.valorNaoTribIcms = 0d;
	}

	public String getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(String incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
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

	/**
	 * Whatever its parameter name, the argument is stored in valorNaoTribIcms and read back by
	 * getValorNaoTribIcms.
	 */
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
	 * Two rows are equal when incidence, CFOP and rate match, so rows with the same key can be
	 * merged. hashCode is overridden to match, so hash-based collections merge them too. A
	 * null incidence or CFOP on this object throws, as does a null rate on either object.
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false before any getter runs; a
		// subclass instance passes this check.
		if (!(obj instanceof RegC190))
			return false;
		else
			return this.getIncidenciaIcms().equals(((RegC190) obj).getIncidenciaIcms()) && this.getCfop().equals(((RegC190) obj).getCfop())
					&& this.getAliquotaIcms().doubleValue() == ((RegC190) obj).getAliquotaIcms().doubleValue();
	}

	/**
	 * A null rate hashes as 0.0, like a zero rate; equals throws on a null rate, so the two
	 * methods never disagree on a pair equals accepts.
	 */
	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
		double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
		return Objects.hash(incidenciaIcms, cfop, aliquota);
	}

	public Long getObservacoesLv() {
		return observacoesLv;
	}

	public void setObservacoesLv(Long observacoesLv) {
		this.observacoesLv = observacoesLv;
	}

	public RegC191 getRegC191() {
		return regC191;
	}

	public void setRegC191(RegC191 regC191) {
		this.regC191 = regC191;
	}
}
