/*
 * Maps tokens_obs_lv_fiscal, one key and value pair attached to an ObservacaoLivroFiscal. The id
 * comes from the GEN_tokens_obs_lv_fiscal sequence. No equals or hashCode is declared, so
 * instances compare by identity.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tokens_obs_lv_fiscal")
@DinamycReportClass(name = "Tokens Obs. Lv. Fiscal")
public class TokenObsLivroFiscal implements Serializable {

	private Long identificador;
	/**
	 * Up to 500 characters, the same key length the other token tables use.
	 */
	private String chave;
	private String valor;
	private ObservacaoLivroFiscal obsLivroFiscal;

	@Id
	@Column(name = "ID_tokens_obs_lv_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tokens_obs_lv_fiscal")
	@DinamycReportMethods(name = "Id. Tokens Obs. Lv. Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Chave")
	@Column(name = "CHAVE", length = 500)
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	/**
	 * The value column here holds at most 1000 characters, a fifth of the 5000 the other token
	 * tables allow, so a 1001-character value will not fit.
	 */
	@DinamycReportMethods(name = "Valor")
	@Column(name = "VALOR", length = 1000)
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * This link loads eagerly by the JPA many-to-one default, so loading a token also loads its
	 * ObservacaoLivroFiscal.
	 */
	@ManyToOne
	@JoinColumn(name = "id_obs_livro_fiscal")
	@DinamycReportMethods(name = "Obs. Livro Fiscal")
    @ForeignKey(name="FK_TOKENS_OBS_LV_FISCAL")
	public ObservacaoLivroFiscal getObsLivroFiscal() {
		return obsLivroFiscal;
	}

	public void setObsLivroFiscal(ObservacaoLivroFiscal obsIntFisco) {
		this.obsLivroFiscal = obsIntFisco;
	}

}
