/*
 * Maps one row of grade_cor, pairing a Cor with a ProdutoGrade and giving the pair an optional
 * barcode, an index, flags and the quantity qtdGradeRateio. The table constraints keep each
 * barcode unique and allow each Cor only once per ProdutoGrade. The constructor and field
 * initializers give new instances their defaults, and a Timestamp version column guards concurrent
 * updates. Equals and hashCode follow the generated id and treat unsaved instances as distinct.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grade_cor"
		, uniqueConstraints =
	    { @UniqueConstraint(name = "UNQ1_GRADE_COR", columnNames =
	     { "CODIGO_BARRAS" }),
	     @UniqueConstraint(name = "UNQ2_GRADE_COR", columnNames =
	      { "ID_COR", "ID_PRODUTO_GRADE" })
	      }
)
@QueryClassFinder(name = "Grade Cor")
@DinamycReportClass(name = "Grade Cor")
public class GradeCor implements Serializable {

	private Long identificador;
	private Cor cor;
	private String codigoBarras;
	private ProdutoGrade produtoGrade;
	private Short gradePrincipal;
	private Integer indice;	
	private Timestamp dataAtualizacao;
	private Double qtdGradeRateio = 0.0;
	private Short gradePreferencial = (short) 0;
	private Short ativo;
	
	// A new instance starts as not principal (0), with index 0 and active (1). The field
	// initializers set gradePreferencial to 0 and qtdGradeRateio to 0.0, while id, barcode,
	// references and version start null.
	public GradeCor() {
		this.gradePrincipal = (short) 0;
		this.indice = 0;
		this.ativo = (short) 1;
	}

	@Id
	@Column(name = "ID_GRADE_cor" )
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO )
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_cor")
	@QueryFieldsFinder(fields ={ @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	
	// The barcode holds at most 13 characters and may be null. It is unique both at column level
	// and through UNQ1_GRADE_COR.
	@Column(name = "codigo_barras", nullable = true, length = 13, unique = true)
	@QueryFieldsFinder(fields ={ @QueryFieldFinder(field = "codigoBarras", name = "Código de Barras") })
	@DinamycReportMethods(name = "Cod. Barras")
	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	// This reference is required and loaded lazily. Each QueryFieldFinder field is a dotted
	// property path starting at this entity; for example, produtoGrade.produto.especie.nome goes
	// through produtoGrade and produto to especie.nome.
	@ManyToOne(fetch = FetchType.LAZY )
	@JoinColumn(name = "id_produto_grade", nullable = false )
	@QueryFieldsFinder(fields ={ @QueryFieldFinder(field = "produtoGrade.produto.nome", name = "Produto"),
								 @QueryFieldFinder(field = "produtoGrade.produto.identificador", name = "Identificador Produto"),
								 @QueryFieldFinder(field = "produtoGrade.produto.codigoAuxiliar", name = "Cód Auxiliar Produto"),
							 	 @QueryFieldFinder(field = "produtoGrade.produto.especie.nome", name = "Espécie Produto"),
							 	 @QueryFieldFinder(field = "produtoGrade.produto.subEspecie.nome", name = "Subespécie Produto"),
								 @QueryFieldFinder(field = "produtoGrade.produto.nomeAuxiliar", name = "Nome Auxiliar Produto")})
	@DinamycReportMethods(name = "Produto Grade")
	@ForeignKey (name="FK_GRADE_COR_PROD_GR")
	public ProdutoGrade getProdutoGrade() {
		return produtoGrade;
	}

	public void setProdutoGrade(ProdutoGrade produtoGrade) {
		this.produtoGrade = produtoGrade;
	}

	// This reference is required and loaded lazily. Through UNQ2_GRADE_COR it must be unique
	// together with produtoGrade, so the database rejects a second GradeCor with the same Cor and
	// ProdutoGrade.
	@ManyToOne(fetch = FetchType.LAZY )
	@JoinColumn(name = "id_cor", nullable = false )
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cor.nome", name = "Cor") })
	@DinamycReportMethods(name = "Cor")
	@ForeignKey (name="FK_GRADE_COR_COR")
	public Cor getCor() {
		return cor;
	}

	public void setCor(Cor cor) {
		this.cor = cor;
	}

	@Override
	public String toString() {
		// Both cor and produtoGrade must be set, because each is dereferenced here. On lazy
		// proxies this call may load them, which needs an open session.
		return this.getCor().toString()+"  -  "+this.getProdutoGrade().toString();
	}

	@Override
	public boolean equals( Object other ) {
		if ( !( other instanceof GradeCor ) ) {
			return false;
		}
		GradeCor castOther = (GradeCor) other;
		if(castOther == null ){
			return false;
		}

		// Compares ids; an unsaved instance with a null id equals only itself.
		// Several new rows can therefore be kept together in a set.
		if ( this.getIdentificador() == null || castOther.getIdentificador() == null ) {
			return this == castOther;
		}
		return new EqualsBuilder().append( this.getIdentificador(), castOther.getIdentificador() ).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the id only, so the hash changes once a new instance is saved. Unsaved instances
		// all share the hash of a null id and are told apart by the identity check in equals.
		return new HashCodeBuilder()
				.append( this.getIdentificador() )
				.toHashCode();
	}

	@Column(name = "grade_principal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "gradePrincipal", name = "Grade Principal") })
	@DinamycReportMethods(name = "Grade Principal")
	public Short getGradePrincipal() {
		return gradePrincipal;
	}
	public void setGradePrincipal( Short gr ) {
		this.gradePrincipal = gr;
	}
	
	@DinamycReportMethods(name="Indice")
	@Column(name="INDICE")
	public Integer getIndice() {
		return indice;
	}
	
	public void setIndice(Integer indice) {
		this.indice = indice;
	}
	
	// Serves as the optimistic-lock version. The provider sets it on insert and update and
	// compares it on update, so writing a row that another transaction changed after it was loaded
	// fails instead of overwriting.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// The column is not nullable. The 0.0 field default keeps inserts valid when no quantity is
	// set, but setting null makes them fail.
	@Column(name = "qtd_grade_rateio" ,scale = 15, precision = 6 ,nullable = false) 
	@DinamycReportMethods(name = "Quantidade Rateio")
	public Double getQtdGradeRateio() {
		return qtdGradeRateio;
	}

	public void setQtdGradeRateio(Double qtdGradeRateio) {
		this.qtdGradeRateio = qtdGradeRateio;
	}
	
	@Column(name="grade_preferencial")
	@DinamycReportMethods(name = "Grade Preferencial")
	public Short getGradePreferencial() {
		return gradePreferencial;
	}

	public void setGradePreferencial(Short gradePreferencial) {
		this.gradePreferencial = gradePreferencial;
	}
	
	// New instances start at 1 from the constructor.
	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
}
