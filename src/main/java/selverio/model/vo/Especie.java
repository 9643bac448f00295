/*
 * JPA entity for ESPECIE holding a name unique across the whole table, the owning Empresa, a
 * registration date, a timestamp that acts as the optimistic-lock version, an optional external
 * category id, and the GrupoEspecieRelEsp rows that refer back to it. Mapping annotations on the
 * getters make the provider read and write through the accessors. Equality and hashing use the id
 * only, and toString joins the id and the name.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "ESPECIE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_NOME", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Espécie")
@DinamycReportClass(name = "Espécie")
public class Especie implements Serializable {

	private Long identificador;
	private String nome;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Long identificadorECommerce;
	private List<GrupoEspecieRelEsp> especies;
	
	
	public Especie() {
		// Starting with an empty list means a freshly built instance returns an empty list from
		// getEspecies instead of null.
		this.especies = new ArrayList<GrupoEspecieRelEsp>();
	}
	
	public Especie(Long id, String n) {
		// This constructor leaves especies null and sets no empresa or dataCadastro; both of those
		// are non-null columns, so they must be set before the instance is persisted.
		this.identificador = id;
		this.nome = n;
	}

	@Id
	@Column(name = "ID_ESPECIE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESPECIE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição") })
	@Column(name = "NOME", unique = true, nullable = false, length = 40)
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_ESPECIE_EMPRESA")
	public Empresa getEmpresa() {
		// With lazy fetching this may be an uninitialized proxy, and reading its state once the
		// session is closed can throw a LazyInitializationException.
		return empresa;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		// TemporalType.DATE stores only the day, so the time part of the Date is dropped on save.
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setIdentificador(Long idEspecie) {
		this.identificador = idEspecie;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public String toString() {
		// Concatenation prints a missing part as "null", so an unsaved Especie named Bovino shows
		// as "null - Bovino".
		return getIdentificador() + " - " + getNome();
	}

	@Override
	public boolean equals(Object other) {
		// Returns false for null or for an object of another type.
		if (!(other instanceof Especie)) {
			return false;
		}

		Especie castOther = (Especie) other;

		// Compares ids only: two unsaved instances, both with null ids, are equal even if their
		// names differ.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	@Override
	public int hashCode() {
		// Kept consistent with equals by hashing the id alone; id 12 gives 17*37+12 = 641.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * @return the dataAtualizacao
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		// As the @Version property, the provider sets this on insert and advances it on every
		// update. An update whose loaded timestamp no longer matches the stored one fails with an
		// optimistic-lock error instead of overwriting the row.
		return dataAtualizacao;
	}

	/**
	 * @param dataAtualizacao
	 *            the dataAtualizacao to set
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		// Setting this by hand changes the version the next update is checked against.
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "id_categoria_e_commerce")
	public Long getIdentificadorECommerce() {
		// A nullable column with no generator, so its value is whatever callers set.
		return identificadorECommerce;
	}

	public void setIdentificadorECommerce(Long identificadorECommerce) {
		this.identificadorECommerce = identificadorECommerce;
	}

	@OneToMany(mappedBy = "especie")
	@DinamycReportMethods(name = "Grupo Especies - Relatorios")
	public List<GrupoEspecieRelEsp> getEspecies() {
		// mappedBy makes the especie property of GrupoEspecieRelEsp the owning side. Adding to or
		// removing from this list alone writes nothing to the database; each link is saved through
		// GrupoEspecieRelEsp.especie.
		return especies;
	}

	public void setEspecies(List<GrupoEspecieRelEsp> especies) {
		// Replaces the list reference itself, so passing null makes getEspecies return null.
		this.especies = especies;
	}
}
