/*
 * Maps a packaging type in the EMBALAGEM table: a name unique across the table, weight, volume,
 * registration date, owning Empresa, and a timestamp used as the optimistic-lock version. The
 * mapping is on the getters, so the provider uses property access, and equals and hashCode rest on
 * the generated identifier alone. Instances are built either empty, with weight and volume zeroed,
 * or through the four-argument constructor, which fills id, weight, name and volume.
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
@Table(name = "EMBALAGEM", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_EMBALAGEM_NOME", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Embalagem")
@DinamycReportClass(name = "Embalagem")
public class Embalagem implements Serializable {

	private Long identificador;
	private String nome;

	private Double peso;
	private Double volume;

	private Timestamp dataAtualizacao;

	private Empresa empresa;

	private Date dataCadastro;

	// The argument order is id, weight, name, volume. For example, new Embalagem(1L, 2.5, "Caixa",
	// 0.8) gives peso 2.5, nome Caixa and volume 0.8. Empresa and both dates stay null.
	public Embalagem(Long id, Double p, String n, Double v) {
		this.identificador = id;
		this.peso = p;
		this.volume = v;
		this.nome = n;
	}

	// Zeroes peso and volume because both columns are not-null. dataCadastro is also not-null, and
	// the caller must set it before persisting.
	public Embalagem() {
		this.peso = 0.0;
		this.volume = 0.0;
	}

	@Id
	@Column(name = "ID_EMBALAGEM", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMBALAGEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Uniqueness of the name is declared both here and in the table constraint
	// UNQ1_EMBALAGEM_NOME, so a schema built from this mapping rejects a second row with the same
	// name.
	@Column(name = "nome", nullable = false, length = 40, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição", length = 40, size = 40) })
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	// The value passed as descricao is stored in nome.
	public void setNome(String descricao) {
		this.nome = descricao;
	}

	@Column(name = "PESO", nullable = false, scale = 15, precision = 3)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "peso", name = "Peso") })
	@DinamycReportMethods(name = "Peso")
	public Double getPeso() {
		return peso;
	}

	public void setPeso(Double peso) {
		this.peso = peso;
	}

	@Column(name = "VOLUME", nullable = false, scale = 15, precision = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "volume", name = "Volume") })
	@DinamycReportMethods(name = "Volume")
	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	@Override
	public String toString() {
		return nome;
	}

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof Embalagem))
			return false;
		Embalagem castOther = (Embalagem) other;

		if (castOther == null)
			return false;

		// Compares identifiers only. Two instances with the same id are equal whatever their names
		// or weights, and two with null ids are equal as well.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Transient, so it is not mapped to a column; it returns the same value as getIdentificador.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	// As the version property, this timestamp is set by the provider on insert and refreshed on
	// each update. Saving a stale copy after another transaction has changed the row fails the
	// version check.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp data_atualizacao) {
		this.dataAtualizacao = data_atualizacao;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EMBALAGEM_1")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
