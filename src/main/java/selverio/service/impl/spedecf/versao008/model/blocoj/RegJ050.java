/*
 * Models one chart-of-accounts entry. The constructor stores the date, nature code, description
 * and account code, then derives the synthetic/analytic indicator, the level and the parent code
 * from the mark and the code through UtilityPlanoConta. Other fields are plain properties, and
 * hashing and equality rest only on the account code.
 */
package selverio.service.impl.spedecf.versao008.model.blocoj;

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
     * Both lists stay null until a setter assigns them; the constructor does not create them.
     */
    private List<RegJ051> planosReferenciados;
    private List codigosAglutinacao;

    public RegJ050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        codigoConta = codigo;
        // Only a marca equal to the synthetic enum value gives 'S'; any other value, null
        // included, gives 'A'.
        indicadorConta = (marca != null && marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) ? 'S' : 'A';
        // The level is taken straight from the account code by a static helper and stored as a
        // single char.
        nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        UtilityPlanoConta utilpc = CoreUtilityFactory.getUtilityPlanoConta();
        // The parent code needs the numeric level first, so the factory's instance computes that
        // level and then the superior code from the same account code.
        codigoContaSuperior = utilpc.getCodigoPlanoContaSuperior(utilpc.getNivelPlanoConta(codigo), codigo);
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

    @Override
    public int hashCode() {
        // Hashes only the account code, so a null code throws here, and changing it with
        // setCodigoConta while the object sits in a HashSet or HashMap strands it under the old
        // hash.
        return getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegJ050) {
            RegJ050 outro = (RegJ050) obj;
            return this.getCodigoConta().equals(outro.getCodigoConta());
        } else if (obj instanceof String) {
            return this.getCodigoConta().equals(obj);
        }
        // Any other argument, null included, falls back to Object identity, which cannot match
        // because the argument is not this instance.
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
