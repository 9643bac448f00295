package selverio.service.impl.spedecf.versao011.model.blocoj;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

/**
 * One chart-of-accounts entry, built from a code whose level and parent are derived from the code
 * itself.
 */
public class RegJ050 {

    private Date dataInclusaoAlt;
    private String codNatureza;
    private char indicadorConta;
    private char nivelConta;
    private String codigoContaSuperior;
    private String nomeDaConta;
    private String codigoConta;
    /**
     * Left null until set; callers must check before iterating.
     */
    private List<RegJ051> planosReferenciados;
    /**
     * Raw list with no element type, so any object can be stored and readers must cast.
     */
    private List codigosAglutinacao;

    public RegJ050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // A null marca, or any value other than the synthetic one, yields 'A'.
        this.indicadorConta = ((marca != null && marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) ? 'S' : 'A');
        // Level and parent code are computed once here and are not recomputed when setCodigoConta
        // changes the code later.
        this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        // The parent code comes from the level of the same code, so both depend on the code format
        // the plan-account utility expects.
        this.codigoContaSuperior = CoreUtilityFactory.getUtilityPlanoConta().getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);

    }

    /**
     * @return the dataInclusaoAlt
     */
    public Date getDataInclusaoAlt() {
        return dataInclusaoAlt;
    }

    /**
     * @param dataInclusaoAlt the dataInclusaoAlt to set
     */
    public void setDataInclusaoAlt(Date dataInclusaoAlt) {
        this.dataInclusaoAlt = dataInclusaoAlt;
    }

    /**
     * @return the codNatureza
     */
    public String getCodNatureza() {
        return codNatureza;
    }

    /**
     * @param codNatureza the codNatureza to set
     */
    public void setCodNatureza(String codNatureza) {
        this.codNatureza = codNatureza;
    }

    /**
     * @return 'S' for a synthetic account, 'A' for an analytic one
     */
    public char getIndicadorConta() {
        return indicadorConta;
    }

    /**
     * @param indicadorConta 'S' for a synthetic account, 'A' for an analytic one
     */
    public void setIndicadorConta(char indicadorConta) {
        this.indicadorConta = indicadorConta;
    }

    /**
     * @return the nivelConta
     */
    public char getNivelConta() {
        return nivelConta;
    }

    /**
     * @param nivelConta the nivelConta to set
     */
    public void setNivelConta(char nivelConta) {
        this.nivelConta = nivelConta;
    }

    /**
     * @return the codigoContaSuperior
     */
    public String getCodigoContaSuperior() {
        return codigoContaSuperior;
    }

    /**
     * @param codigoContaSuperior the codigoContaSuperior to set
     */
    public void setCodigoContaSuperior(String codigoContaSuperior) {
        this.codigoContaSuperior = codigoContaSuperior;
    }

    /**
     * @return the nomeDaConta
     */
    public String getNomeDaConta() {
        return nomeDaConta;
    }

    /**
     * @param nomeDaConta the nomeDaConta to set
     */
    public void setNomeDaConta(String nomeDaConta) {
        this.nomeDaConta = nomeDaConta;
    }

    @Override
    public int hashCode() {
        // Hash depends only on the account code, so a null code throws here and changing the code
        // after insertion into a hash set loses the entry.
        return this.getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by account code alone, so two entries with the same code but different names
        // count as duplicates.
        if (obj instanceof RegJ050) {
            RegJ050 outra = ((RegJ050) obj);
            return this.getCodigoConta().equals(outra.getCodigoConta());
        } else if (obj instanceof String) {
            return this.getCodigoConta().equals(obj);
        }
        return super.equals(obj);
    }

    /**
     * @return the codigoConta
     */
    public String getCodigoConta() {
        return codigoConta;
    }

    /**
     * @param codigoConta the codigoConta to set
     */
    public void setCodigoConta(String codigoConta) {
        this.codigoConta = codigoConta;
    }

    public List<RegJ051> getPlanosReferenciados() {
        return planosReferenciados;
    }

    public void setPlanosReferenciados(List<RegJ051> planosReferenciados) {
        this.planosReferenciados = planosReferenciados;
    }

    public List getCodigosAglutinacao() {
        return codigosAglutinacao;
    }

    public void setCodigosAglutinacao(List codigosAglutinacao) {
        this.codigosAglutinacao = codigosAglutinacao;
    }
}
