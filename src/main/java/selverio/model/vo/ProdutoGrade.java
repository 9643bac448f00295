/*
 * Maps PRODUTO_GRADE. A unique constraint on ID_PRODUTO allows at most one grade row per Produto,
 * and each grade owns an ordered list of GradeCor children. The children are saved, updated and
 * deleted together with the grade through cascading, and a GradeCor dropped from the list is
 * deleted as an orphan. dataAtualizacao serves as the optimistic-lock version, and Produto and
 * Empresa are required, lazily loaded many-to-one links. As in the other entities, the annotations
 * sit on the getters, so JPA uses property access.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PRODUTO_GRADE", uniqueConstraints = @UniqueConstraint(name = "UNQ1_PRODUTO_GRADE", columnNames = "ID_PRODUTO"))
@QueryClassFinder(name = "Grade do Produtos")
@DinamycReportClass(name = "Produto Grade")
public class ProdutoGrade implements Serializable{
	    
	private Long identificador;
		
	private Produto produto;

	private List<GradeCor> gradesCores;
	
	private Timestamp dataAtualizacao;
	
	private Date dataCadastro;
	
	private Empresa empresa;
			
	public ProdutoGrade() {
		super();
		// Starts with an empty mutable list, so GradeCor entries can be added before the first
		// save without a null check.
		gradesCores = new ArrayList<GradeCor>();
	}
	
	
	

	/**
	 * Keeps the given list reference as it is, so passing null leaves gradesCores null.
	 * dataCadastro and empresa stay unset, and both columns are declared not nullable, so they
	 * must be filled before the grade is persisted.
	 */
	public ProdutoGrade(Long identificador, Produto produto, List<GradeCor> gradesCores) {
		super();
		this.identificador = identificador;
		this.produto = produto;
		this.gradesCores = gradesCores;
	}




	@Id
	@GeneratedValue(strategy=GenerationType.AUTO, generator= "sequence")
	@SequenceGenerator(name="sequence", sequenceName= "GEN_PRODUTO_GRADE")
	@Column(name="ID_PRODUTO_GRADE", nullable=false)
	@QueryFieldsFinder(fields =@QueryFieldFinder(field="identificador", name="Identificador"))
	@DinamycReportMethods(name="Id. Produto Grade")
	public Long getIdentificador() {
		return identificador;
	}



	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	@ManyToOne(targetEntity=Produto.class, fetch= FetchType.LAZY)
	@JoinColumn(name = "id_produto", nullable=false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="produto.nome", name = "Produto"),
			                     @QueryFieldFinder(field="produto.nomeAuxiliar", name = "Nome Aux. Produto"),
			                     @QueryFieldFinder(field="produto.identificador", name = "Identificador Produto"),
                                 @QueryFieldFinder(field="produto.codigoAuxiliar", name = "Código Auxiliar")
	})
	@DinamycReportMethods(name="Produto")
	@ForeignKey(name = "FK_PRODUTO_GRADE_PROD")
	public Produto getProduto() {
		return produto;
	}



	public void setProduto(Produto produto) {
		this.produto = produto;
	}


	/**
	 * GradeCor owns this relation through its produtoGrade property, so each child must point back
	 * to this grade for the link to be written. On first access the children load in a separate
	 * select, ordered by GradeCor.indice. Orphan deletion works by tracking changes to the
	 * collection Hibernate loaded, so remove entries from that same list.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy="produtoGrade", cascade=CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(value=FetchMode.SELECT)
	@OrderBy(value = "indice")
	@DinamycReportMethods(name="Grades Cores")
	public List<GradeCor> getGradesCores() {
		return gradesCores;
	}




	public void setGradesCores(List<GradeCor> cores) {
		this.gradesCores = cores;
	}

	/**
	 * Hibernate writes a fresh timestamp here on each update and checks the old one in the
	 * update's where clause. A concurrent change to the same row therefore makes the save fail
	 * instead of silently overwriting it. Setting the value by hand changes the version that gets
	 * compared.
	 */
	@Version
	@Column(name="data_atualizacao", nullable=false)
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	
	/**
	 * TemporalType.DATE keeps only the calendar day and drops the time of day.
	 */
	@Column(name="data_cadastro", nullable=false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(targetEntity=Empresa.class, fetch= FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable=false)
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_PRODUTO_GRADE_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	
	
	/**
	 * Gives the produto id, a dash, then the product name: product 15 named Camisa gives
	 * 15-Camisa. With no produto it returns an empty string. Because produto is lazy, this call
	 * can trigger a load.
	 */
	@Override
	public String toString() {
		return getProduto() != null ? getProduto().getIdentificador() + "-" + getProduto().getNome() : "";
	}
	
	/**
	 * Compares identificador alone. Null or another type returns false, and two unsaved grades
	 * whose ids are both null count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ProdutoGrade)) {
			return false;
		}

		ProdutoGrade castOther = (ProdutoGrade) obj;

		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	

	private Date dataUltModificacao;

	/**
	 * Declared apart from the other fields but mapped the same way, through its getter. It is
	 * optional, and the DATE type keeps only the day.
	 */
	@Column(name = "DATA_ULT_MODIFICACAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Ult Modificacao")
	public Date getDataUltModificacao() {
		return dataUltModificacao;
	}

	public void setDataUltModificacao(Date dataUltModificacao) {
		this.dataUltModificacao = dataUltModificacao;
	}
}
