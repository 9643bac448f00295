/*
 * Holds one chart-of-accounts entry. The constructor takes a date, a nature code, a
 * synthetic/analytic mark, the account code and a description, and derives the account type
 * indicator, level and parent code from them with UtilityPlanoConta's static methods. Equality and
 * hashing depend only on codigoConta, so collections treat two entries with the same code as one,
 * and equals also matches a bare String code. The referenced-plan and grouping-code lists stay
 * null until their setters are called.
 */
package selverio.service.impl.spedecf.versao006.model;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class RegI050 {

    private Date dataInclusaoAlt; // Data de inclusão / alteração do plano de contas
    private String codNatureza; // código de natureza da conta
    private char indicadorConta; // tipo de conta
    private char nivelConta; // Nivel da conta
    private String codigoContaSuperior; //Codigo da conta superior
    private String nomeDaConta;//Nome da Conta
    private String codigoConta; //Código da Conta
    
    /**
     * Raw list with no fixed element type; it is null until setPlanosReferenciados is called.
     */
    private List planosReferenciados;
    private List codigosAglutinacao;
    
    public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao){
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;        
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // marca is unboxed, so it must not be null. Only SINTETICO's int value gives 'S'; any
        // other value gives 'A'.
        this.indicadorConta = (marca.intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) ? 'S' : 'A';
        // The level is derived from the shape of the code alone and stored as a single char.
        this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        CoreUtilityFactory.getUtilityPlanoConta();
        // The parent code is computed from the numeric level of the code together with the code
        // itself.
        this.codigoContaSuperior = ((UtilityPlanoConta.getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo)));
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
        // Uses only codigoConta, which keeps the hash consistent with equals between RegI050
        // objects; a null code throws NullPointerException here.
        return getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegI050) {
            RegI050 outro = (RegI050) obj;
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

    public List getPlanosReferenciados() {
        return planosReferenciados;
    }

    public void setPlanosReferenciados(List planosReferenciados) {
        this.planosReferenciados = planosReferenciados;
    }

    public List getCodigosAglutinacao() {
        return codigosAglutinacao;
    }

    public void setCodigosAglutinacao(List codigosAglutinacao) {
        this.codigosAglutinacao = codigosAglutinacao;
    }
    
    
    
}
