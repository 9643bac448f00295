/*
 * Builds one account record from a date, a nature code, a marca flag, a code and a description,
 * and derives the indicator, level and parent code from the code when the record is constructed.
 * Equality and hashing use only codigoConta, so hash-based collections treat records with the same
 * account code as one entry. The two child lists start null and must be assigned through their
 * setters.
 */
package selverio.service.impl.spedecf.versao006.model.blocoj;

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
     * Stays null until setPlanosReferenciados is called, because the constructor does not create
     * it.
     */
    private List<RegJ051> planosReferenciados;
    /**
     * Untyped list, also null until its setter runs.
     */
    private List codigosAglutinacao;

    /**
     * Parameter order differs from field order: natOperacao goes to codNatureza, codigo goes to
     * codigoConta and descricao goes to nomeDaConta.
     */
    public RegJ050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // Any marca other than the synthetic value becomes 'A', including unknown values and null.
        this.indicadorConta = marca != null && marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A';
        // Level and parent code are computed once, here, from codigo; a later setCodigoConta does
        // not refresh nivelConta or codigoContaSuperior.
        this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        // The parent lookup takes the numeric level of codigo together with codigo itself.
        this.codigoContaSuperior = CoreUtilityFactory.getUtilityPlanoConta().getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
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
     * Hashes codigoConta alone so that it stays consistent with equals; codigoConta must be
     * non-null whenever the record is hashed or compared.
     */
    @Override
    public int hashCode() {
        return getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegJ050) {
            RegJ050 outro = (RegJ050) obj;
            return this.getCodigoConta().equals(outro.getCodigoConta());
        }
        // reg.equals("1.01") returns true when codigoConta is "1.01". The match works only in this
        // direction, because String.equals never matches a RegJ050.
        if (obj instanceof String) {
            return this.getCodigoConta().equals(obj);
        }
        // Any other argument type falls back to the identity comparison from Object.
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
