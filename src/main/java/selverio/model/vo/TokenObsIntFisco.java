/*
 * Maps tokens_obs_int_fisco, one key and value pair attached to an
 * ObservacaoIntFiscalNotaFiscalPropria. The key holds up to 500 characters and the value up to
 * 5000. The id comes from the GEN_tokens_obs_int_fisco sequence on insert. No equals or hashCode
 * is declared, so instances compare by identity even after they are saved.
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
@Table(name = "tokens_obs_int_fisco")
@DinamycReportClass(name = "Tokens Obs. Int. Fisco")
public class TokenObsIntFisco implements Serializable {

	private Long identificador;
	private String chave;
	private String valor;
	private ObservacaoIntFiscalNotaFiscalPropria observacaoIntFiscalNotaFiscalPropria;

	/**
	 * Because the mapping annotations sit on the getters, JPA uses property access and fills each
	 * field through its setter when loading.
	 */
	@Id
	@Column(name = "ID_tokens_obs_int_fisco")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tokens_obs_int_fisco")
	@DinamycReportMethods(name = "Id. Tokens Obs. Int. Fisco")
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

	@DinamycReportMethods(name = "Valor")
	@Column(name = "VALOR", length = 5000)
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies, and the observation is
	 * loaded eagerly along with each token.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_OBSERVACAO_INT_FISCAL_NF_PR")
	@DinamycReportMethods(name = "Obs. Int. Fisco Nota Fiscal Propria")
    @ForeignKey(name="FK_TOKENS_OBS_INT_FISCO_ONP")    
	public ObservacaoIntFiscalNotaFiscalPropria getObservacaoIntFiscalNotaFiscalPropria() {
		return observacaoIntFiscalNotaFiscalPropria;
	}

	public void setObservacaoIntFiscalNotaFiscalPropria(
			ObservacaoIntFiscalNotaFiscalPropria observacaoIntFiscalNotaFiscalPropria) {
		this.observacaoIntFiscalNotaFiscalPropria = observacaoIntFiscalNotaFiscalPropria;
	}

}
