/*
 * Maps the HOMEM_HORA table to a JPA entity holding a unique description, an hourly value, a
 * lazily loaded Empresa, a registration date and a version timestamp. As in the other entities
 * here, the annotations on the getters set up property access, so the provider goes through the
 * getters and setters rather than the fields. Equality and hashing depend only on the generated
 * key, identficador, and getChavePrimaria returns that same key without mapping it as a column.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "HOMEM_HORA", uniqueConstraints = { @UniqueConstraint(columnNames = { "DESCRICAO" }, name = "UNQ1_HOMEM_HORA") })
@QueryClassFinder(name = "Homem Hora")
@DinamycReportClass(name = "Homem Hora")
public class HomemHora implements Serializable {

	// Spelled identficador, and the getter, the setter and equals all use that spelling, so
	// renaming it means changing all of them together.
	private Long identficador;
	private String descricao;
	// Starts at 0.0 so that a new instance satisfies the NOT NULL constraint on VALOR_HORA unless
	// null is set on purpose.
	private Double valorHora = 0.0;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	// Annotations on the getters make the provider use property access for this entity.
	@Id
	@Column(name = "ID_HOMEM_HORA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_HOMEM_HORA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentficador() {
		return identficador;
	}

	public void setIdentficador(Long identficador) {
		this.identficador = identficador;
	}

	// The table-level UNQ1_HOMEM_HORA constraint and unique = true both cover DESCRICAO, so the
	// database refuses a second row with the same description, and the insert fails.
	@Column(name = "DESCRICAO", nullable = false, unique = true, length = 60)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "VALOR_HORA", nullable = false, scale = 15, precision = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorHora", name = "Valor Hora") })
	@DinamycReportMethods(name = "Valor Hora")
	public Double getValorHora() {
		return valorHora;
	}

	public void setValorHora(Double valorHora) {
		this.valorHora = valorHora;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_HOMEM_HORA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Marked NOT NULL with no default, so it must be set before persisting; TemporalType.DATE
	// keeps only the day.
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// @Version uses this timestamp for optimistic locking: the provider sets it on each update and
	// rejects an update whose loaded value no longer matches the row.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		return this.getDescricao();
	}

	// Two unsaved instances have null keys and compare equal, because EqualsBuilder treats null
	// against null as equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof HomemHora))
			return false;
		HomemHora castOther = (HomemHora) other;
		return new EqualsBuilder().append(this.getIdentficador(), castOther.getIdentficador()).isEquals();
	}

	// A null key hashes to 17 * 37 = 629, and the value changes once the sequence assigns a key.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentficador()).toHashCode();
	}

	// @Transient keeps property access from mapping this getter as a column.
	@Transient
	public Long getChavePrimaria() {
		return this.identficador;
	}

}
