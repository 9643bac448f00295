/*
 * Maps a row of PROTOCOLO_ATENDIMENTO holding an identifier, a lazily loaded Empresa and a version
 * timestamp, all reached by the provider through the annotated getters. The timestamp provides
 * optimistic locking. equals returns true for the same instance and otherwise compares
 * identifiers, hashing follows the identifier, and toString prints it.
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
 * JPA entity for table PROTOCOLO_ATENDIMENTO.
 */
@Entity
@Table(name = "PROTOCOLO_ATENDIMENTO")
@QueryClassFinder(name = "Protocolo Atendimento")
@DinamycReportClass(name = "Protocolo Atendimento")
public class ProtocoloAtendimento implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Timestamp dataAtualizacao;

	/**
	 * Drawn from the GEN_PROTOCOLO_ATENDIMENTO sequence on first persist; null until then.
	 */
	@Id
	@Column(name = "ID_PROTOCOLO_ATENDIMENTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROTOCOLO_ATENDIMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazily fetched, so the returned Empresa may be a proxy that loads on first access within a
	 * persistence context. The key is held in ID_EMPRESA, with constraint
	 * FK_PROTOCOLO_ATENDIMEN_EMPRESA.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_PROTOCOLO_ATENDIMEN_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * As the version property, this timestamp is written by the provider on insert and on every
	 * update and checked on update. A concurrent change to the row makes the later update fail
	 * with an optimistic lock exception.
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
		// Returning true for the same reference keeps an unsaved instance equal to itself, which
		// the null-id check below would otherwise deny.
		if (this == other) {
			return true;
		}
		if (!(other instanceof ProtocoloAtendimento)) {
			return false;
		}
		ProtocoloAtendimento castOther = (ProtocoloAtendimento) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// For distinct instances, ids 6 and 6 are equal, while a null id on this side against 6 is
		// not.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 6 hashes to 17*37+6 = 635, and a null id hashes to 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows the id, or "null" for an unsaved instance.
		return String.valueOf(getIdentificador());
	}
}
