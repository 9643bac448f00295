/*
 * Maps a code-and-description lookup row onto the FINALIDADE_EM_NFE_TIPO table, with the key drawn
 * from the GEN_FINALIDADE_EM_NFE_TIPO sequence and every mapping annotation placed on the getters.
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

/**
 * Kind of debit or credit note (tpNFDebito / tpNFCredito of the layout).
 */
@Entity
@Table(name = "FINALIDADE_EM_NFE_TIPO")
public class FinalidadeEmNFeTipo implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_FINALIDADE_EM_NFE_TIPO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FINALIDADE_EM_NFE_TIPO")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CODIGO", length = 5)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// With codigo 12 and descricao Exemplo this gives 12 - Exemplo; a null part prints as the
		// word null, since concatenation does not skip it.
		return codigo + " - " + descricao;
	}
}
