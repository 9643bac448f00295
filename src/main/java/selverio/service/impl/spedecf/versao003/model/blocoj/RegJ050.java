/*
 * Models one chart-of-accounts entry. The constructor takes a date, a nature code, a mark, an
 * account code and a description, and derives the account indicator, the level character and the
 * parent account code from those. Level and parent both come from UtilityPlanoConta: the level
 * through its static method, the parent through the instance obtained from CoreUtilityFactory.
 * Both therefore follow whatever code format that utility parses. Equality and hashing rest on the
 * account code alone, so two entries with the same code count as one in hashed collections.
 */
package selverio.service.impl.spedecf.versao003.model.blocoj;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class RegJ050 {

    private Date dataInclusaoAlt;

    /**
     * Level and parent are computed only once, here. Changing the code later through
     * setCodigoConta leaves nivelConta and codigoContaSuperior unchanged.
     */
    public RegJ050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // Any mark other than the SINTETICO value becomes 'A', including an unknown or null one.
        this.indicadorConta = marca != null && marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A';
        this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        // The parent lookup gets the level as a number along with the code, while nivelConta above
        // keeps the level as a char.
        this.codigoContaSuperior = CoreUtilityFactory.getUtilityPlanoConta().getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
    }
    private String codNatureza;
    private char indicadorConta;
    private char nivelConta;
    private String codigoContaSuperior;
    private String nomeDaConta;
    private String codigoConta;
    /**
     * Both lists start null, and only their setters fill them.
     */
    private List<RegJ051> planosReferenciados;
    private List codigosAglutinacao;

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
     * codigoConta must be set before hashing, because its hashCode is called directly and a null
     * code would throw.
     */
    @Override
    public int hashCode() {
        return getCodigoConta().hashCode();
    }

    /**
     * Two RegJ050 match when their codes are equal, and a bare String matches when it equals the
     * code. Any other object falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegJ050) {
            RegJ050 outro = (RegJ050) obj;
            return getCodigoConta().equals(outro.getCodigoConta());
        } else if (obj instanceof String) {
            return getCodigoConta().equals(obj);
        }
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
