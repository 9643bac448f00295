/*
 * JPA entity for the MODELO_DOC_FISCAL table, holding a short code, a description, a registration
 * date and two Short flags (GERA_LIVRO_FISCAL and MODELO_SERVICO). Because @Id sits on a getter,
 * the persistence provider uses property access, reading and writing every mapped value through
 * the getter and setter pairs rather than the fields. The identifier comes from the
 * GEN_MODELO_DOC_FISCAL sequence when the row is persisted, and equals and hashCode both look only
 * at that identifier. The QueryFieldFinder and DinamycReport annotations expose code and
 * description to searches and label each column for reports.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "MODELO_DOC_FISCAL", uniqueConstraints = { @UniqueConstraint(name = "UNQ2_MODELO_DOC_FISCAL", columnNames = { "DESCRICAO" }),
@UniqueConstraint(name = "UNQ1_MODELO_DOC_FISCAL", columnNames = { "CODIGO" })
})
@QueryClassFinder(name = "Modelo Documento Fiscal")
@DinamycReportClass(name = "Modelo Documento Fiscal")
public class ModeloDocFiscal implements Serializable {

	// Stays null until the provider assigns it from the sequence on persist.
	private Long identificador;
	private Date dataCadastro;
	private String codigo;
	private String descricao;
	// New instances start at 0. A loaded row overwrites this through the setter, so a NULL column
	// yields null here.
	private Short geraLivroFiscal = 0;

	// No-argument constructor that the persistence provider needs to instantiate rows it loads.
	public ModeloDocFiscal() {

	}

	@Id
	@Column(name = "id_modelo_doc_fiscal", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_DOC_FISCAL")
	@DinamycReportMethods(name = "Id. Modelo Documento Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Required, at most 2 characters, and also unique through the table-level constraint
	// UNQ1_MODELO_DOC_FISCAL, so saving a second row with the same code fails in the database.
	@Column(name = "codigo", nullable = false, length = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	// Unique through UNQ2_MODELO_DOC_FISCAL as well as required, so two models cannot share a
	// description.
	@Column(name = "descricao", nullable = false, length = 150)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Uses only the identifier, matching equals. An unsaved instance gives 0, and an identifier of
	// 5L gives 5 because Long.hashCode returns the value itself for small numbers.
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (identificador != null ? identificador.hashCode() : 0);
		return hash;
	}

	// Compares identifiers only, so code, description and flags play no part in equality.
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ModeloDocFiscal)) {
			return false;
		}
		ModeloDocFiscal other = (ModeloDocFiscal) object;
		if ((this.identificador == null && other.identificador != null) || (this.identificador != null && !this.identificador.equals(other.identificador))) {
			return false;
		}
		return true;
	}

	// Joins code and description with a hyphen, for example codigo "AB" and descricao "Teste" give
	// "AB-Teste". A null part prints as "null".
	@Override
	public String toString() {
		return this.getCodigo() + "-" + this.getDescricao();
	}

	// @Transient keeps this alias of the identifier out of the mapping. Under property access
	// every other getter would be treated as a column.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	@Column(name = "GERA_LIVRO_FISCAL")
	@DinamycReportMethods(name = "Gera Livro Fiscal")
	public Short getGeraLivroFiscal() {
		return geraLivroFiscal;
	}

	public void setGeraLivroFiscal(Short geraLivroFiscal) {
		this.geraLivroFiscal = geraLivroFiscal;
	}

	// Declared here beside its accessors, yet it is mapped like the others through
	// getModeloServico.
	private Short modeloServico;

	@Column(name = "MODELO_SERVICO")
	@DinamycReportMethods(name = "Modelo Servico")
	public Short getModeloServico() {
		return modeloServico;
	}

	public void setModeloServico(Short modeloServico) {
		this.modeloServico = modeloServico;
	}
}
