/*
 * Maps INTERMEDIADOR_COMERCIAL to a JPA entity that links a Pessoa to an identification text,
 * keyed by a value from the GEN_INTERMEDIADOR_COMERCIAL sequence.
 */
package selverio.model.vo;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
/**
 * Intermediary (marketplace) of a sale: its person and the identification the intermediary gives the seller (infIntermed of the layout).
 */
@Entity
@Table(name = "INTERMEDIADOR_COMERCIAL")
public class IntermediadorComercial implements Serializable {

	private Long identificador;
	/**
	 * Loaded lazily, so the getter may return an uninitialized proxy whose data can only be read
	 * while the persistence session is open.
	 */
	private Pessoa pessoa;
	private String identificacaoIntermediador;

	@Id
	@Column(name = "ID_INTERMEDIADOR_COMERCIAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTERMEDIADOR_COMERCIAL")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * The length of 60 only shapes the column definition; nothing in this class trims or checks
	 * the string.
	 */
	@Column(name = "IDENTIFICACAO_INTERMEDIADOR", length = 60)
	public String getIdentificacaoIntermediador() {
		return identificacaoIntermediador;
	}

	public void setIdentificacaoIntermediador(String identificacaoIntermediador) {
		this.identificacaoIntermediador = identificacaoIntermediador;
	}

	/**
	 * Returns the identification text itself, so an instance without one prints as null. The class
	 * has no equals or hashCode, so instances compare by object identity.
	 */
	@Override
	public String toString() {
		return identificacaoIntermediador;
	}
}
