/*
 * Holds one chart-of-accounts entry, deriving its indicator, level and parent code from the
 * account code and the marker passed to the constructor. The constructor fills every scalar field,
 * while the two raw lists stay null until their setters are called. Identity in equals and
 * hashCode rests only on codigoConta, so entries can be found in collections by account code, and
 * equals also accepts a plain String code.
 */
package selverio.service.impl.spedcontabil.ano2018.model;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class RegI050 {

    private Date dataInclusaoAlt;
    private String codNatureza;
    private char indicadorConta;
    private char nivelConta;
    private String codigoContaSuperior;
    private String nomeDaConta;
    private String codigoConta;

    /**
     * Raw lists whose element types are not fixed here; both are null until set.
     */
    private List planosReferenciados;
    private List codigosAglutinacao;

    public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // Any marca other than the synthetic value from EnumConstSinteticoAnalitico yields 'A'.
        this.indicadorConta = (marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A');
        // The level is a single char computed from the code, so it must fit in one character.
        this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        CoreUtilityFactory.getUtilityPlanoConta();
        // The parent code is computed from the numeric level plus the same code, so codigo drives
        // indicator-free fields consistently; changing codigoConta later through its setter does
        // not recompute level or parent.
        this.codigoContaSuperior = UtilityPlanoConta.getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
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
        // Only codigoConta feeds the hash, matching equals; a null code makes this throw
        // NullPointerException, and changing the code while the entry sits in a hash-based
        // collection breaks lookups.
        return getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries with the same code are equal whatever their other fields; a String argument
        // is compared directly with the code, and any other type falls back to identity.
        if(obj instanceof RegI050){
            return this.getCodigoConta().equals(((RegI050) obj).getCodigoConta());
        } else if (obj instanceof String){
            return this.getCodigoConta().equals((String) obj);
        }else{
            return super.equals(obj);
        }
        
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
