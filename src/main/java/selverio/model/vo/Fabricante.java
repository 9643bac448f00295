/*
 * Maps the FABRICANTE table as a JPA entity: a name unique across the table, the owning Empresa,
 * register and version timestamps, an external e-commerce id and a many-to-many list of Fornecedor
 * stored in FORNECEDOR_DO_FABRICANTE. Mapping is read from the getters, since @Id is on
 * getIdentificador. Both constructors create an empty supplier list, so getFornecedores starts as
 * a non-null list until setFornecedores replaces it. Equality and hashing use only identificador,
 * and toString shows the name.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FABRICANTE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_FABRICANTE", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Fabricante")
@DinamycReportClass(name = "Fabricante")
public class Fabricante implements Serializable {

	private Long identificador;
	// Mapped to id_e_commerce with no report or search annotation, so it is persisted but not
	// listed by those tools.
	private Long identificadorECommerce;
	private String nome;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	// This side declares the join table, so it owns the link: adding or removing a Fornecedor here
	// is what inserts or deletes rows in FORNECEDOR_DO_FABRICANTE.
	private List<Fornecedor> fornecedores;

	// The no-argument constructor is the one the persistence provider uses when loading rows.
	public Fabricante() {
		fornecedores = new ArrayList<Fornecedor>();
	}

	@Id
	@Column(name = "ID_FABRICANTE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FABRICANTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	// The name is unique both through unique = true and through the UNQ1_FABRICANTE table
	// constraint, so saving a second manufacturer with the same name fails at the database when
	// flushed.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome", length = 40, size = 40)})
	@Column(name = "NOME", nullable = false, unique = true, length = 40)
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	// nullable = false on the join column means empresa must be set before persisting, or the
	// insert is rejected.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_FABRICANTE_1")
	public Empresa getEmpresa() {
		return empresa;
	}

	// TemporalType.DATE keeps only the calendar day, so a value set at 14:30 is read back at
	// midnight of that day; the column is also required.
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Optimistic-lock version stamped by the provider on each update and checked against the row
	// on the next one.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@Column(name = "id_e_commerce")
	public Long getIdentificadorECommerce() {
		return identificadorECommerce;
	}

	// Loaded lazily, so the supplier list is only read from the join table on first access inside
	// an open session.
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "FORNECEDOR_DO_FABRICANTE", joinColumns = { @JoinColumn(name = "ID_FABRICANTE") }, inverseJoinColumns = { @JoinColumn(name = "ID_FORNECEDOR") })
	@ForeignKey(name="FK_FORN_DO_FABR_fabricante", inverseName="FK_FORN_DO_FABR_fornecedor")
	public List<Fornecedor> getFornecedores() {
		return fornecedores;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setIdentificador(Long idFabricante) {
		this.identificador = idFabricante;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setIdentificadorECommerce(Long identificadorECommerce) {
		this.identificadorECommerce = identificadorECommerce;
	}

	public void setFornecedores(List<Fornecedor> fornecedores) {
		this.fornecedores = fornecedores;
	}

	// Builds an instance with just id and name, other fields null, still creating the empty
	// supplier list.
	public Fabricante(Long id, String n) {
		this.identificador = id;
		this.nome = n;
		fornecedores = new ArrayList<Fornecedor>();
	}

	public String toString() {
		return this.nome;
	}

	// Compares only identificador; two instances that both have a null id count as equal under
	// EqualsBuilder.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Fabricante)) {
			return false;
		}
		Fabricante castOther = (Fabricante) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Uses the same single field as equals, so the hash of an instance changes once its id is
	// assigned on save.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
