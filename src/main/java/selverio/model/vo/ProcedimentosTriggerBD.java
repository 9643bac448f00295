/*
 * Maps one row of table procedimentos_trigger_bd to a JPA entity whose mapping sits on the
 * getters, so the persistence provider reads and writes state through the getters and setters
 * rather than the fields. Each instance carries a description, a content text, separate execute
 * and drop texts, and two short codes. The id comes from a database sequence on first persist, and
 * the update timestamp serves as an optimistic-lock version. Identity for equals and hashCode
 * rests on the id alone, and unsaved instances fall back to object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "procedimentos_trigger_bd")
@DinamycReportClass(name = "Procedimentos Trigger BD")
public class ProcedimentosTriggerBD implements Serializable {

	private Long identificador;
	/**
	 * Both short codes start at 0, so a new instance persists a non-null value unless a setter
	 * replaces it; the code gives no meaning to the values.
	 */
	private Short tipo = (short)0;
	private Short criarExecutarDrop = (short)0;
	private String descricao;
	private String conteudo;
	private String executar;
	private String dropar;
	private Timestamp dataAtualizacao;

	/**
	 * The generator named sequence draws values from GEN_proced_trigger_bd, and the id stays null
	 * until the instance is persisted.
	 */
	@Id
	@Column(name = "ID_proced_trigger_bd", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_proced_trigger_bd")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Procedimentos Trigger BD")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Tipo")
	@Column(name = "TIPO" )
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@DinamycReportMethods(name = "Conteudo")
	@Column(name = "CONTEUDO", length = 30000)
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	/**
	 * As the version attribute, this timestamp is written by the provider on each update and
	 * checked in the update's condition, so saving an instance loaded before another save fails
	 * instead of overwriting that save.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		// Returns null when no description has been set.
		return getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProcedimentosTriggerBD))
			return false;

		ProcedimentosTriggerBD castOther = (ProcedimentosTriggerBD) other;

		// An instance whose other side has no id equals only itself, so two distinct unsaved
		// objects never match; when this side has no id and the other has one, the builder
		// compares null with the id and also yields false.
		if (castOther.getIdentificador() == null)
			return castOther == this;

		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id leaves the builder at its fixed seed value, so every unsaved instance shares
		// one hash until an id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Unlike Dropar and Conteudo, this getter carries no report annotation.
	 */
	@Column(name = "EXECUTAR", length = 1000)
	public String getExecutar() {
		return executar;
	}

	public void setExecutar(String executar) {
		this.executar = executar;
	}

	@DinamycReportMethods(name = "Dropar")
	@Column(name = "DROPAR", length = 500)
	public String getDropar() {
		return dropar;
	}

	public void setDropar(String dropar) {
		this.dropar = dropar;
	}

	@Column(name = "criar_executar_drop" )
	@DinamycReportMethods(name = "Criar Executar Drop")
	public Short getCriarExecutarDrop() {
		return criarExecutarDrop;
	}

	public void setCriarExecutarDrop(Short criarExecutarDrop) {
		this.criarExecutarDrop = criarExecutarDrop;
	}

}
