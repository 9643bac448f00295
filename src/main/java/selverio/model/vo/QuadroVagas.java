/*
 * Maps a QUADRO_VAGAS row as a JPA entity: a description, a vacancy count and a registration date
 * under one Empresa, plus two child lists of FuncaoItemQuadroVagas and CentroCustoItemQuadroVagas.
 * Each child points back through its quadroVagas property. Every mapping sits on a getter, so the
 * provider reads and writes state through the accessors. Hibernate cascade annotations pass saves
 * and deletes from this record down to both lists, and a timestamp version column guards against
 * concurrent updates.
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

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "QUADRO_VAGAS")
@QueryClassFinder(name = "Quadro Vagas")
@DinamycReportClass(name = "Quadro Vagas")
public class QuadroVagas implements Serializable {

	/**
	 * Under property access the persistent property name is taken from the getter, so JPQL queries
	 * must use the spelling indentificador; renaming the accessors means renaming it in every
	 * query too.
	 */
	private Long indentificador;
	private Date dataCadastro;
	private String descricao;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Both child lists start empty, so a new record returns empty lists rather than null.
	 */
	private List<FuncaoItemQuadroVagas> funcaoItem = new ArrayList<FuncaoItemQuadroVagas>();
	private List<CentroCustoItemQuadroVagas> centroCustoItem = new ArrayList<CentroCustoItemQuadroVagas>();
	/**
	 * Has no default and stays null until it is set, which toString then prints as null.
	 */
	private Long numeroVagas;
	
	/**
	 * The finder entry names the field indentificador, matching the property spelling here.
	 */
	@Id
	@Column(name = "ID_QUADRO_VAGA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_QUADRO_VAGAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "indentificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIndentificador() {
		return indentificador;
	}

	public void setIndentificador(Long indentificador) {
		this.indentificador = indentificador;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name =  "Data de Cadastro")})
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version	
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)	
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_QUADRO_VAGAS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * The child's quadroVagas property writes the foreign key, so a new child has to reference
	 * this record as well as being added here. Cascading comes only from the Hibernate annotation,
	 * and children removed from the list are deleted.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy  = "quadroVagas")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Função Item")
	public List<FuncaoItemQuadroVagas> getFuncaoItem() {
		return funcaoItem;
	}

	public void setFuncaoItem(List<FuncaoItemQuadroVagas> funcaoItem) {
		this.funcaoItem = funcaoItem;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy  = "quadroVagas")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Centro Custo Item")
	public List<CentroCustoItemQuadroVagas> getCentroCustoItem() {
		return centroCustoItem;
	}

	public void setCentroCustoItem(List<CentroCustoItemQuadroVagas> centroCustoItem) {
		this.centroCustoItem = centroCustoItem;
	}
	
	/**
	 * The finder entry names the field numeroVagas, matching the property.
	 */
	@Column(name = "NUMERO_VAGAS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "numeroVagas", name = "Número de Vagas")})
	@DinamycReportMethods(name = "Número de vagas")
	public Long getNumeroVagas() {
		return numeroVagas;
	}

	public void setNumeroVagas(Long numeroVagas) {
		this.numeroVagas = numeroVagas;
	}
	
	/**
	 * The mapping allows at most 200 characters for the description.
	 */
	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Boolean.FALSE is unboxed to false. Equality rests on the identifier alone, so two unsaved
	 * instances with null identifiers compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof QuadroVagas)) {
			return Boolean.FALSE;
		}
		QuadroVagas cast = (QuadroVagas) obj;
		return new EqualsBuilder().append(this.getIndentificador(), cast.getIndentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIndentificador()).toHashCode();
	}
	
	/**
	 * Joins the identifier and the vacancy count; identifier 7 with 12 vacancies gives "7 - 12",
	 * and an unsaved record without a count gives "null - null".
	 */
	@Override
	public String toString() {		
		return this.getIndentificador() + " - " + getNumeroVagas();
	}
}
