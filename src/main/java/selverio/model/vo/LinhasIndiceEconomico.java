/*
 * Maps one line of an economic index table to LINHAS_INDICE_ECONOMICO through JPA property access,
 * so Hibernate reads and writes the annotated getters and setters rather than the fields. The
 * persisted columns hold the line's text, sign, bold flag, input flag, order number, expression
 * and grouping codes, plus a lazily loaded link to a ClassificacaoPlanoConta. The realised value,
 * the target and the two comparisons between them are transient. They live only in memory, are
 * filled by callers, and are exposed to the dynamic report annotations along with the columns.
 * Equality and hashing rest on the generated id alone.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LINHAS_INDICE_ECONOMICO")
@DinamycReportClass(name="Linhas Indice Economico")
public class LinhasIndiceEconomico implements Serializable {
	
	private Long identificador;
	private String descricao;
	/**
	 * Numeric columns start at zero, so a line saved without setting them stores 0 rather than
	 * null.
	 */
	private Integer sinal = 0;
	private Integer negrito = 0;
	private Integer informaValor = 0;
	/**
	 * Transient figures start at 0.0, and Hibernate builds loaded rows through the implicit
	 * no-argument constructor. They are therefore back to 0.0 after every load until a caller sets
	 * them again.
	 */
	private Double valor = 0.0;
	private Integer indice = 0;
	private String expressao;
	
	private Double valorMeta = 0.0;
	private Double percMetaRealizado = 0.0;
	private Double difMetaReal = 0.0;
	private String codigoAglutinacao;
	private Integer nivelCodigoAglutinacao = 0;
	private String codigoAglutinacaoSuperior;
	private Short indicadorAglutinacao = 0;
	private ClassificacaoPlanoConta classificacaoPlanoConta;
	
	@Id
	@Column(name = "ID_LINHA_IND_ECO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LINHA_IND_ECO")
	@DinamycReportMethods(name="Id. Linhas Indice Economico")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "sinal")
	@DinamycReportMethods(name="Sinal")
	public Integer getSinal() {
		return sinal;
	}

	public void setSinal(Integer sinal) {
		this.sinal = sinal;
	}

	@Column(name = "negrito")
	@DinamycReportMethods(name="Negrito")
	public Integer getNegrito() {
		return negrito;
	}

	public void setNegrito(Integer negrito) {
		this.negrito = negrito;
	}

	@Column(name = "informa_valor")
	@DinamycReportMethods(name="Informa Valor")
	public Integer getInformaValor() {
		return informaValor;
	}

	public void setInformaValor(Integer informaValor) {
		this.informaValor = informaValor;
	}

	@Transient
	@DinamycReportMethods(name="Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Compares by id only. When the other line has no id, this falls back to Object identity, so
	 * an unsaved line equals only itself. When only this line lacks an id, EqualsBuilder compares
	 * null with a value and returns false. Two saved lines with id 7 are equal whatever their
	 * other fields hold.
	 */
	public boolean equals(Object other) {
        if ( !(other instanceof LinhasIndiceEconomico) ) return false;
        LinhasIndiceEconomico castOther = (LinhasIndiceEconomico) other;
        if (castOther.getIdentificador() == null)
            return super.equals(other);
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
                                    .isEquals();                               
    }
     
    /**
     * The hash comes from the id alone, so it agrees with equals for saved lines. Every unsaved
     * line gets the same hash because the appended id is null.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador())
                                    .toHashCode();                            
    }
    
    /**
     * Returns the same value as getIdentificador under a second accessor name. Being transient, it
     * is not mapped to another column.
     */
    @Transient
    public Long getChavePrimaria(){
    	return identificador;
    }

    /**
     * The column accepts up to 2000 characters, which bounds the expression text that can be
     * stored.
     */
    @Column(name = "expressao", length = 2000)
    @DinamycReportMethods(name="Expressao")
	public String getExpressao() {
		return expressao;
	}

	public void setExpressao(String expressao) {
		this.expressao = expressao;
	}
	
	@Column(name = "indice")
	@DinamycReportMethods(name="Nr Linha")
	public Integer getIndice() {
		return indice;
	}

	/**
	 * The parameter is named nrLinha, matching the report label on the getter, but it writes the
	 * indice column.
	 */
	public void setIndice(Integer nrLinha) {
		this.indice = nrLinha;
	}
	
	@Transient
	@DinamycReportMethods(name="Valor Meta")
	public Double getValorMeta() {
		return valorMeta;
	}

	public void setValorMeta(Double valorMeta) {
		this.valorMeta = valorMeta;
	}

	@Transient
	@DinamycReportMethods(name="Percentual Meta sobre Realizado")
	public Double getPercMetaRealizado() {
		return percMetaRealizado;
	}

	public void setPercMetaRealizado(Double percMetaRealizado) {
		this.percMetaRealizado = percMetaRealizado;
	}

	@Transient
	@DinamycReportMethods(name="Diferenca Meta Realizado")
	public Double getDifMetaReal() {
		return difMetaReal;
	}

	public void setDifMetaReal(Double difMetaReal) {
		this.difMetaReal = difMetaReal;
	}

	@Override	
	public String toString() {
		// Joins index and description with a spaced dash: indice 4 and descricao Lucro give "4 -
		// Lucro". A null description is printed as the text null by string concatenation.
		return this.getIndice() + " - " + this.getDescricao();	
	}

	

	/**
	 * This code and the upper code below are the only fields here also registered with
	 * QueryFieldsFinder, so they can be used for field lookup. Both columns are limited to 60
	 * characters.
	 */
	@Column(name = "CODIGO_AGLUTINACAO", length = 60)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoAglutinacao", name = "Codigo Aglutinacao") })
	@DinamycReportMethods(name = "Codigo Aglutinacao")
	public String getCodigoAglutinacao() {
		return codigoAglutinacao;
	}

	public void setCodigoAglutinacao(String codigoAglutinacao) {
		this.codigoAglutinacao = codigoAglutinacao;
	}

	@Column(name = "NIVEL_CODIGO_AGLUTINACAO")
	@DinamycReportMethods(name = "Nivel Codigo Aglutinacao")
	public Integer getNivelCodigoAglutinacao() {
		return nivelCodigoAglutinacao;
	}

	public void setNivelCodigoAglutinacao(Integer nivelCodigoAglutinacao) {
		this.nivelCodigoAglutinacao = nivelCodigoAglutinacao;
	}

	@Column(name = "CODIGO_AGLUTINACAO_SUPERIOR", length = 60)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoAglutinacaoSuperior", name = "Codigo Aglutinacao Superior") })
	@DinamycReportMethods(name = "Codigo Aglutinacao Superior")
	public String getCodigoAglutinacaoSuperior() {
		return codigoAglutinacaoSuperior;
	}

	public void setCodigoAglutinacaoSuperior(String codigoAglutinacaoSuperior) {
		this.codigoAglutinacaoSuperior = codigoAglutinacaoSuperior;
	}

	@Column(name = "INDICADOR_AGLUTINACAO")
	@DinamycReportMethods(name = "Indicador Aglutinacao")
	public Short getIndicadorAglutinacao() {
		return indicadorAglutinacao;
	}

	public void setIndicadorAglutinacao(Short indicadorAglutinacao) {
		this.indicadorAglutinacao = indicadorAglutinacao;
	}

	/**
	 * Fetched lazily, so the classification is read on first access rather than with the line. The
	 * join column is nullable by default, so a line may have no classification.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoPlanoConta.class)
	@JoinColumn(name = "ID_CLASSIFICACAO_PLANO_CONTA")
	@ForeignKey(name = "FK_LINH_INDI_ECO_CLA_PLA_CONTA")
	@DinamycReportMethods(name = "Classificacao Plano Conta")
	public ClassificacaoPlanoConta getClassificacaoPlanoConta() {
		return classificacaoPlanoConta;
	}

	public void setClassificacaoPlanoConta(ClassificacaoPlanoConta classificacaoPlanoConta) {
		this.classificacaoPlanoConta = classificacaoPlanoConta;
	}

}
