/*
 * Maps CORRECAO_APONT_IT_COM_PROD, one row per item of a production communication inside a
 * correction. Each row points to its CorrecaoApontCom parent and to the ItemComunicadoProducao it
 * changes, and stores the previous and corrected quantities side by side. Nothing here derives one
 * quantity from the other, so callers set both.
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
 * Corrected quantity of one produced item of a communication (register K270).
 */
@Entity
@Table(name = "CORRECAO_APONT_IT_COM_PROD")
public class CorrecaoApontItemComProd implements Serializable {

	private Long identificador;
	private CorrecaoApontCom correcaoApontCom;
	private ItemComunicadoProducao itemComunicado;
	private Double quantidadeAnterior;
	private Double quantidadeCorrecao;

	@Id
	@Column(name = "ID_CORRECAO_APONT_IT_COM_PROD", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CORRECAO_APONT_IT_COM_PROD")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The default eager fetch means loading this row also loads its CorrecaoApontCom and, through
	 * that class's own eager mapping, the correction header and its communication.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CORRECAO_APONT_COM")
	public CorrecaoApontCom getCorrecaoApontCom() {
		return correcaoApontCom;
	}

	public void setCorrecaoApontCom(CorrecaoApontCom correcaoApontCom) {
		this.correcaoApontCom = correcaoApontCom;
	}

	@ManyToOne
	@JoinColumn(name = "ID_ITEM_COMUNICADO_PRODUCAO")
	public ItemComunicadoProducao getItemComunicado() {
		return itemComunicado;
	}

	public void setItemComunicado(ItemComunicadoProducao itemComunicado) {
		this.itemComunicado = itemComunicado;
	}

	/**
	 * Neither quantity has a default, so an unset value stays null rather than zero, unlike the
	 * 0.0 default of qtdDiferenca in CorrecaoEstoqueSped.
	 */
	@Column(name = "QUANTIDADE_ANTERIOR")
	public Double getQuantidadeAnterior() {
		return quantidadeAnterior;
	}

	public void setQuantidadeAnterior(Double quantidadeAnterior) {
		this.quantidadeAnterior = quantidadeAnterior;
	}

	@Column(name = "QUANTIDADE_CORRECAO")
	public Double getQuantidadeCorrecao() {
		return quantidadeCorrecao;
	}

	public void setQuantidadeCorrecao(Double quantidadeCorrecao) {
		this.quantidadeCorrecao = quantidadeCorrecao;
	}
}
