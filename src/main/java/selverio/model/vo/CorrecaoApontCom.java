/*
 * Maps one row of CORRECAO_APONT_COM, which links a CorrecaoApontamentos header to one
 * ComunicadoProducao through two foreign keys. The link runs only from this row up to its parents.
 * The header holds no collection of these rows, so finding them means querying by the header.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A production communication whose postings a correction changes.
 */
@Entity
@Table(name = "CORRECAO_APONT_COM")
public class CorrecaoApontCom implements Serializable {

	private Long identificador;
	private CorrecaoApontamentos correcaoApontamentos;
	private ComunicadoProducao comunicadoProducao;

	@Id
	@Column(name = "ID_CORRECAO_APONT_COM", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CORRECAO_APONT_COM")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the header is loaded
	 * eagerly with this row. The communication below is loaded the same way.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CORRECAO_APONTAMENTOS")
	public CorrecaoApontamentos getCorrecaoApontamentos() {
		return correcaoApontamentos;
	}

	public void setCorrecaoApontamentos(CorrecaoApontamentos correcaoApontamentos) {
		this.correcaoApontamentos = correcaoApontamentos;
	}

	@ManyToOne
	@JoinColumn(name = "ID_COMUNICADO_PRODUCAO")
	public ComunicadoProducao getComunicadoProducao() {
		return comunicadoProducao;
	}

	public void setComunicadoProducao(ComunicadoProducao comunicadoProducao) {
		this.comunicadoProducao = comunicadoProducao;
	}
}
