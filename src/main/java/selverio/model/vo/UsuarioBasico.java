/*
 * Maps rows of USUARIO_BASICO, each with a generated identifier, a lazily loaded Pessoa and a
 * timestamp version. The accessors carry the mappings, so the provider uses them for all state;
 * equality, hashing and the text form come from the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table USUARIO_BASICO.
 */
@Entity
@Table(name = "USUARIO_BASICO")
@QueryClassFinder(name = "Usuario Basico")
@DinamycReportClass(name = "Usuario Basico")
public class UsuarioBasico implements Serializable {

	private Long identificador;
	private Pessoa pessoa;
	private Timestamp dataAtualizacao;

	/**
	 * Filled from the GEN_USUARIO_BASICO sequence at persist; null before.
	 */
	@Id
	@Column(name = "ID_USUARIO_BASICO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_USUARIO_BASICO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The Pessoa may be a proxy until first accessed, and that access must happen while the
	 * session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_USUARIO_BASICO_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * The provider advances this timestamp on every update and refuses an update whose timestamp
	 * no longer matches the row, raising an optimistic lock exception.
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
		if (!(other instanceof UsuarioBasico)) {
			return false;
		}
		UsuarioBasico castOther = (UsuarioBasico) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// EqualsBuilder compares with Long.equals, so instances with identifiers 12 and 12 are
		// equal, while 12 and null are not.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// An unsaved instance prints as "null".
		return String.valueOf(getIdentificador());
	}
}
