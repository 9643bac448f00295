/*
 * Holds one Y671 record: eleven Double amounts and two Short indicators, each with a getter and
 * setter that store and return the value unchanged. The constructor sets every Double to 0.0 but
 * leaves both Short indicators null, so a fresh record reads as all-zero amounts with unset
 * indicators.
 */
package selverio.service.impl.spedecf.versao010.model.blocoy;

public class RegY671 {
    
    /**
     * Several amounts come in pairs by name, such as valorIncentivoInicioPeriodo and
     * valorIncentivoFimPeriodo; the class derives nothing from them, so e.g. start 100.0 and end
     * 40.0 stay as two stored values and any difference of 60.0 must be computed by the caller.
     */
    private Double valorAquisicaoMaquina;
    private Double valorDoacaoCrianca;
    private Double valorDoacaoIdoso;
    private Double valorAquisicaoImobilizado;
    private Double valorBaixaImobilizado;
    private Double valorIncentivoInicioPeriodo;
    private Double valorIncentivoFimPeriodo;
    private Double valorCsllDepreciacaoInicio;
    private Double valorCambioIsencaoIof;
    private Double valorFolhaAliquotaReduzida;
    private Double valorAliquotaReduzida;
    /**
     * The two indicators are boxed Shorts with no default; they hold whatever value a setter
     * passes, with no range check, and stay null otherwise.
     */
    private Short indicadorAlteracaoCapital;
    private Short indicadorBCNegativaCsll;

    /**
     * Every Double field is listed here; a new Double field added without a line here would start
     * null instead of 0.0.
     */
    public RegY671() {
        valorAquisicaoMaquina       = 0.0;
        valorDoacaoCrianca          = 0.0;
        valorDoacaoIdoso            = 0.0;
        valorAquisicaoImobilizado   = 0.0;
        valorBaixaImobilizado       = 0.0;
        valorIncentivoInicioPeriodo = 0.0;
        valorIncentivoFimPeriodo    = 0.0;
        valorCsllDepreciacaoInicio  = 0.0;
        valorCambioIsencaoIof       = 0.0;
        valorFolhaAliquotaReduzida  = 0.0;
        valorAliquotaReduzida       = 0.0;
    }
    

    public Double getValorAquisicaoMaquina() {
        return valorAquisicaoMaquina;
    }

    public void setValorAquisicaoMaquina(Double valorAquisicaoMaquina) {
        this.valorAquisicaoMaquina = valorAquisicaoMaquina;
    }

    public Double getValorDoacaoCrianca() {
        return valorDoacaoCrianca;
    }

    public void setValorDoacaoCrianca(Double valorDoacaoCrianca) {
        this.valorDoacaoCrianca = valorDoacaoCrianca;
    }

    public Double getValorDoacaoIdoso() {
        return valorDoacaoIdoso;
    }

    public void setValorDoacaoIdoso(Double valorDoacaoIdoso) {
        this.valorDoacaoIdoso = valorDoacaoIdoso;
    }

    public Double getValorAquisicaoImobilizado() {
        return valorAquisicaoImobilizado;
    }

    public void setValorAquisicaoImobilizado(Double valorAquisicaoImobilizado) {
        this.valorAquisicaoImobilizado = valorAquisicaoImobilizado;
    }

    public Double getValorBaixaImobilizado() {
        return valorBaixaImobilizado;
    }

    public void setValorBaixaImobilizado(Double valorBaixaImobilizado) {
        this.valorBaixaImobilizado = valorBaixaImobilizado;
    }

    public Double getValorIncentivoInicioPeriodo() {
        return valorIncentivoInicioPeriodo;
    }

    public void setValorIncentivoInicioPeriodo(Double valorIncentivoInicioPeriodo) {
        this.valorIncentivoInicioPeriodo = valorIncentivoInicioPeriodo;
    }

    public Double getValorIncentivoFimPeriodo() {
        return valorIncentivoFimPeriodo;
    }

    public void setValorIncentivoFimPeriodo(Double valorIncentivoFimPeriodo) {
        this.valorIncentivoFimPeriodo = valorIncentivoFimPeriodo;
    }

    public Double getValorCsllDepreciacaoInicio() {
        return valorCsllDepreciacaoInicio;
    }

    public void setValorCsllDepreciacaoInicio(Double valorCsllDepreciacaoInicio) {
        this.valorCsllDepreciacaoInicio = valorCsllDepreciacaoInicio;
    }

    public Double getValorCambioIsencaoIof() {
        return valorCambioIsencaoIof;
    }

    public void setValorCambioIsencaoIof(Double valorCambioIsencaoIof) {
        this.valorCambioIsencaoIof = valorCambioIsencaoIof;
    }

    public Double getValorFolhaAliquotaReduzida() {
        return valorFolhaAliquotaReduzida;
    }

    public void setValorFolhaAliquotaReduzida(Double valorFolhaAliquotaReduzida) {
        this.valorFolhaAliquotaReduzida = valorFolhaAliquotaReduzida;
    }

    public Double getValorAliquotaReduzida() {
        return valorAliquotaReduzida;
    }

    /**
     * Stores the value as given; like every setter in this class, null is accepted and replaces
     * the 0.0 default.
     */
    public void setValorAliquotaReduzida(Double valorAliquotaReduzida) {
        this.valorAliquotaReduzida = valorAliquotaReduzida;
    }

    public Short getIndicadorAlteracaoCapital() {
        return indicadorAlteracaoCapital;
    }

    public void setIndicadorAlteracaoCapital(Short indicadorAlteracaoCapital) {
        this.indicadorAlteracaoCapital = indicadorAlteracaoCapital;
    }

    public Short getIndicadorBCNegativaCsll() {
        return indicadorBCNegativaCsll;
    }

    /**
     * Accepts any Short value or null without checking; callers unboxing the result to a primitive
     * short must handle null first.
     */
    public void setIndicadorBCNegativaCsll(Short indicadorBCNegativaCsll) {
        this.indicadorBCNegativaCsll = indicadorBCNegativaCsll;
    }
}
