/*
 * Maps one row of MEDIDA_CONSUMO_ATIVO, a described entry owned by a company, to an object that
 * JPA loads and saves. The @Id annotation sits on a getter, so the provider uses property access:
 * it reads every mapping from the getters and reaches the fields only through the accessors.
 * Identity rests on the generated key alone, and the update timestamp also serves as the
 * optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.sql.Timestamp;
import java.util.Date;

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
@Table(name = "MEDIDA_CONSUMO_ATIVO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_MEDIDA_CONSUMO_ATIVO", columnNames = { "DESCRICAO" }))
@QueryClassFinder(name = "Medida Consumo Ativo")
@DinamycReportClass(name = "Medida Consumo Ativo")
public class MedidaConsumoAtivo {

	// Null until the entity is first persisted, when the GEN_MEDIDA_CONSUMO_ATIVO sequence fills
	// it; equals and hashCode depend on it.
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;

	@Id
	@Column(name = "ID_MEDIDA_CONSUMO_ATIVO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MEDIDA_CONSUMO_ATIVO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// TemporalType.DATE keeps only the calendar day, so any time of day set here is lost after a
	// round trip through the database; the column is not nullable, so it must be set before
	// insert.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the version property, the provider writes a new timestamp on each update and puts the
	// loaded value in the UPDATE's WHERE clause, so a row changed elsewhere since loading makes
	// the update fail with an optimistic-lock error.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Lazy, so this may return an uninitialized proxy that needs an open session when first used;
	// the join column is required, so a company must be set before saving.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_MEDIDA_CONS_ATIVO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// The table's unique constraint covers this column, so two rows with the same description
	// conflict on insert or update.
	@Column(name = "DESCRICAO", length = 100)
	@DinamycReportMethods(name = "Os Fechada")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Returns the description unchanged, which is null when none has been set.
		return this.descricao;
	}

	@Override
	public boolean equals(final Object other) {
		// The instanceof test also accepts subclasses such as provider proxies, and the getters
		// are used so that a proxy answers with its real key.
		if (!(other instanceof MedidaConsumoAtivo))
			return false;
		MedidaConsumoAtivo castOther = (MedidaConsumoAtivo) other;
		// Only the key is compared; EqualsBuilder treats two nulls as equal, so two unsaved
		// instances count as equal to each other.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the key, matching equals: with HashCodeBuilder's seed 17 and multiplier 37,
		// an identificador of 5 gives 17*37+5 = 634, while a null key gives 629, so the hash
		// changes once the entity is saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
