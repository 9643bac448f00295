/*
 * Models one plan account and derives its indicator, level and parent code once, in the
 * constructor. Equality and hashing rest on codigoConta alone, so collections treat records with
 * the same code as one, and a bare String code can also match. The two child lists start null
 * until their setters assign them.
 */
package selverio.service.impl.spedecf.versao002.model.blocoj;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class RegJ050 {

    private Date dataInclusaoAlt;
    private String codNatureza;
    /**
     * Holds 'S' or 'A' after construction, but the setter can store any char.
     */
    private char indicadorConta;
    private char nivelConta;
    private String codigoContaSuperior;
    private String nomeDaConta;
    private String codigoConta;
    //Sub Registros
    private List<RegJ051> planosReferenciados;
    /**
     * This is a raw List with no element type.
     */
    private List codigosAglutinacao;

    /**
     * Stores date, nature, code and description as given, then derives the rest from codigo, which
     * both plan-account utility calls read, so it must be a code they accept.
     */
    public RegJ050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // Any marca other than the synthetic value becomes 'A', and that includes a null marca,
        // which is checked before it is compared against an int.
        indicadorConta = marca != null && marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A';
        // The level is computed twice from the same code: as a char here for nivelConta, and as a
        // number below for the parent lookup.
        nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        codigoContaSuperior = CoreUtilityFactory.getUtilityPlanoConta().getCodigoPlanoContaSuperior(
        		UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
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
     * Throws NullPointerException when codigoConta is null, since the hash is taken straight from
     * it.
     */
    @Override
    public int hashCode() {
        return getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegJ050) {
            RegJ050 tmp = (RegJ050) obj;
            return this.getCodigoConta().equals(tmp.getCodigoConta());
        } else if (obj instanceof String) {
            return this.getCodigoConta().equals(obj);
        } else {
            // Any other type falls back to Object identity.
            return super.equals(obj);
        }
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
