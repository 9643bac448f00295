/*
 * Holds one line's amounts keyed by ICMS incidence, CFOP and rate: operation value, ICMS base and
 * value, ST base and value, a non-taxed amount and an observation id. All amount fields start at
 * 0.0, so callers can add to them without null checks. equals and hashCode look only at the three
 * key fields, so a list or map can be searched for an existing line with the same key and its
 * amounts merged into it.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blocod;

import java.util.Objects;

public class RegD590 {
	
	/**
	 * No default; must be set before equals runs, because equals dereferences it.
	 */
	private String incidenciaIcms;
	private String cfop;
	/**
	 * Defaults to 0.0; hashCode treats a null rate as 0.0, but equals unboxes it and throws if
	 * either side's rate is null.
	 */
	private Double aliquotaIcms = 0.0;
	private Double valorOperacao = 0.0;
	private Double bcCalculoIcms = 0.0;
	private Double valorIcms = 0.0;
	private Double bcCalculoIcmsSt = 0.0;
	private Double valorIcmsST = 0.0;
	private Double valorNaoTribIcms = 0.0;
	private Long idObservacoesLv;

        /**
         * Reassigns the value the field initializer has already given, so the object still starts
         * with every amount at 0.0.
         */
        public RegD590() {

            this.valorNaoTribIcms = 0.0;
        }

        
	
	/*
	 * SETANDO E RETORNANDO
	 */
	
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
	 * The argument is stored in valorNaoTribIcms.
	 */
	public void setValorNaoTribIcms(Double valorRedBC) {
		this.valorNaoTribIcms = valorRedBC;
	}
	
	/**
	 * Two lines are equal when incidence, CFOP and rate match, so lines that differ only in
	 * amounts compare equal. Both incidence and CFOP must be non-null or this throws. hashCode is
	 * overridden to match, so hash-based collections group equal lines too.
	 */
	@Override
	public boolean equals(Object obj) {
		
		// instanceof is false for null, so equals(null) returns false instead of throwing.
		if(!(obj instanceof RegD590)) return false;
		
		RegD590 r = (RegD590) obj;
		
		// Example: a line with incidence "0", CFOP "5102", rate 18.0 and operation value 100.0
		// equals a line with the same three keys and operation value 250.0, because the amounts
		// are never compared.
		return this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
		&&	   this.getCfop().equals(r.getCfop())
		&&	   this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
		
	}

	/**
	 * Hashes the same three fields equals compares, so two equal lines always land in the same
	 * bucket; a null rate hashes like 0.0.
	 */
	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
		double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
		return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
	}

    /**
     * Reads and writes idObservacoesLv, which is outside equals and hashCode, so two equal lines
     * may carry different observation ids.
     */
    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }
	

}
