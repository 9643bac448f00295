/*
 * Models one chart-of-accounts record, identified by its account code. The constructor derives the
 * indicator, level and parent code from the mark and the code. The mark becomes 'S' or 'A', and
 * the level and parent code come from UtilityPlanoConta helpers. Identity is tied to the account
 * code, so `hashCode` and `equals` treat two records with the same code as the same account. The
 * referenced-plan and aggregation-code lists start as null and are filled only through their
 * setters.
 */
package selverio.service.impl.spedecf.versao007.model.blocoj;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class RegJ050 {

    private Date dataInclusaoAlt;
    private String codNatureza;
    private char indicadorConta;
    private char nivelConta;
    private String codigoContaSuperior;
    private String nomeDaConta;
    private String codigoConta;
    /**
     * Null until `setPlanosReferenciados` is called, because the constructor never assigns it.
     */
    private List<RegJ051> planosReferenciados;
    /**
     * A raw list, also null until its setter is called, so readers must check for null before
     * iterating.
     */
    private List codigosAglutinacao;

    /**
     * The `natOperacao` argument is stored as the nature code, and the `codigo` argument feeds
     * both the level and the parent-code derivations below.
     */
    public RegJ050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // Any mark other than the synthetic value yields 'A', including an unrecognised number or a
        // null mark.
        indicadorConta = marca != null && marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A';
        // The level is computed once from the code here, so a later `setCodigoConta` leaves the
        // level and parent code describing the old code.
        nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        CoreUtilityFactory.getUtilityPlanoConta();
        // The parent code is whatever UtilityPlanoConta returns for the code's numeric level
        // together with the code itself.
        codigoContaSuperior = UtilityPlanoConta.getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
    }

    public Date getDataInclusaoAlt() {
        return dataInclusaoAlt;
    }

    public void setDataInclusaoAlt(Date dataInclusaoAlt) {
        this.dataInclusaoAlt = dataInclusaoAlt;
    }

    public String getCodNatureza() {
        return codNatureza;
    }

    public void setCodNatureza(String codNatureza) {
        this.codNatureza = codNatureza;
    }

    public char getIndicadorConta() {
        return indicadorConta;
    }

    public void setIndicadorConta(char indicadorConta) {
        this.indicadorConta = indicadorConta;
    }

    public char getNivelConta() {
        return nivelConta;
    }

    public void setNivelConta(char nivelConta) {
        this.nivelConta = nivelConta;
    }

    public String getCodigoContaSuperior() {
        return codigoContaSuperior;
    }

    public void setCodigoContaSuperior(String codigoContaSuperior) {
        this.codigoContaSuperior = codigoContaSuperior;
    }

    public String getNomeDaConta() {
        return nomeDaConta;
    }

    public void setNomeDaConta(String nomeDaConta) {
        this.nomeDaConta = nomeDaConta;
    }

    /**
     * The hash uses only the account code, which keeps it consistent with `equals`; a null code
     * makes both methods throw NullPointerException.
     */
    @Override
    public int hashCode() {
        return getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegJ050) {
            RegJ050 regJ050 = (RegJ050) obj;
            return this.getCodigoConta().equals(regJ050.getCodigoConta());
        }
        // A plain String also counts as equal when it matches this record's account code.
        if (obj instanceof String) {
            return getCodigoConta().equals(obj);
        }
        // Any other type falls back to Object's identity comparison.
        return super.equals(obj);
    }

    public String getCodigoConta() {
        return codigoConta;
    }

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
