/*
 * Maps a REMOTE_BUSINESS_INT row that holds only a description of up to 200 characters, besides
 * its sequence-generated identifier and DATA_ATUALIZACAO version column. Identity for equals and
 * hashCode rests on the identifier, while toString returns the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table REMOTE_BUSINESS_INT.
 */
@Entity
@Table(name = "REMOTE_BUSINESS_INT")
@QueryClassFinder(name = "Remote Business Int")
@DinamycReportClass(name = "Remote Business Int")
public class RemoteBusinessInt implements Serializable {

	private Long identificador;
	/**
	 * Apart from the identifier, this is the only property annotated with QueryFieldsFinder.
	 */
	private String descricao;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_REMOTE_BUSINESS_INT")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REMOTE_BUSINESS_INT")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Optimistic-lock version maintained by the provider; an update carrying an outdated value is
	 * rejected.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RemoteBusinessInt)) {
			return false;
		}
		RemoteBusinessInt castOther = (RemoteBusinessInt) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Compares the two identifiers, so two loaded copies of row 42 are equal even if their
		// descriptions differ.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With default seeds 17 and 37, identifier 4 gives 629 + 4 = 633, and a null identifier
		// gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the description itself, so an instance with no description gives a null
		// reference; concatenation shows the text null, but calling a method on the result throws
		// NullPointerException.
		return getDescricao();
	}
}
