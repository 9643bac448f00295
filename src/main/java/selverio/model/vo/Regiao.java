/*
 * Maps a row of the REGIAO table as a JPA entity whose annotations sit on the getters, so the
 * provider reads and writes state through the getter and setter pairs. Each region has one
 * Empresa, a unique name of up to 40 characters, an active flag, a registration date and a version
 * timestamp, and lists the ItemRepresentanteRegiao rows that point back at it. Equality and
 * hashing rest on the generated identifier alone.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "REGIAO", uniqueConstraints = {@UniqueConstraint(name = "UNQ1_REGIAO_NOME", columnNames = {"NOME"})})
@QueryClassFinder(name = "Região")
@DinamycReportClass(name = "Regiao")
public class Regiao implements Serializable {

	private Long identificador;
	private String nome;
	// Starts at 0 so a new region already satisfies the not-null ATIVO column before any setter
	// runs.
	private Integer ativo = 0;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// Starts empty so a new region returns a list rather than null here until the setter replaces
	// it.
	private List<ItemRepresentanteRegiao> itemRepresentanteRegiaos = new ArrayList<ItemRepresentanteRegiao>();

	@Id
	@Column(name = "ID_REGIAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REGIAO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Regiao")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "NOME", nullable = false, length = 40, unique = true)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "nome", name = "Descrição")})
	@DinamycReportMethods(name = "Descricao")
	public String getNome() {
		return nome;
	}

	@Column(name = "ATIVO", nullable = false)
	@DinamycReportMethods(name = "Ativo")
	public Integer getAtivo() {
		return ativo;
	}

	// Lazy fetch may hand back a proxy whose fields load on first access, which needs an open
	// persistence context; the join column is not null, so a region needs a company before it is
	// saved.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_REGIAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setIdentificador(Long idRegiao) {
		this.identificador = idRegiao;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setAtivo(Integer ativo) {
		this.ativo = ativo;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Override
	public String toString() {
		return getNome();
	}

	// Compares identifiers only, so a detached copy equals the managed row with the same id, and
	// instances whose identifier is still null all compare equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Regiao)) return false;
		Regiao castOther = (Regiao) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Transient, so it maps to no column; it returns the same identifier as getIdentificador.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	// As the JPA version attribute, this timestamp is renewed by the provider on each update, and
	// an update made from an older copy fails with an optimistic lock error.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Inverse side of the relation, owned by the regiao property of ItemRepresentanteRegiao, so
	// only that side decides the stored link and changing this list alone writes nothing.
	@OneToMany(mappedBy = "regiao")
	@DinamycReportMethods(name = "Item Representante Regiao")
	public List<ItemRepresentanteRegiao> getItemRepresentanteRegiaos() {
		return itemRepresentanteRegiaos;
	}

	public void setItemRepresentanteRegiaos(List<ItemRepresentanteRegiao> itemRepresentanteRegiaos) {
		this.itemRepresentanteRegiaos = itemRepresentanteRegiaos;
	}
}
