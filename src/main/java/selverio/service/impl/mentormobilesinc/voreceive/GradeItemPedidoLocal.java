package selverio.service.impl.mentormobilesinc.voreceive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("gradeItemPedido")
public class GradeItemPedidoLocal implements Serializable {
	
	
	
	/**
	 * A fixed serialVersionUID keeps Java serialization compatible when fields are added. Changing
	 * the number makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7960977339236872741L;
	@XStreamAlias("identificador")
	private Integer identificador;
	@XStreamAlias("gradeProduto")
	private Integer gradeProduto;
	@XStreamAlias("quantidade")
	private Double quantidade = 0D;



	/**
	 * @return the identificador
	 */
	public Integer getIdentificador() {
		return identificador;
	}

	/**
	 * @param identificador
	 *            the identificador to set
	 */
	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}

	/**
	 * @return the gradeProduto
	 */
	public Integer getGradeProduto() {
		return gradeProduto;
	}

	/**
	 * @param gradeProduto
	 *            the gradeProduto to set
	 */
	public void setGradeProduto(Integer gradeProduto) {
		this.gradeProduto = gradeProduto;
	}

	/**
	 * @return the quantidade
	 */
	public Double getQuantidade() {
		return quantidade;
	}

	/**
	 * @param quantidade
	 *            the quantidade to set
	 */
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	

	
}
