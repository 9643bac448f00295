/*
 * Maps tokens_obs_int_fisco_ped, one key and value pair attached to an ObsIntFiscoPedido, with the
 * key up to 500 characters and the value up to 5000. The id comes from the
 * GEN_tokens_obs_int_fis_ped sequence. No equals or hashCode is declared, so instances compare by
 * identity.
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
@Table(name = "tokens_obs_int_fisco_ped")
@DinamycReportClass(name = "Tokens Obs. Int. Fisco Ped.")
public class TokenObsIntFiscoPedido implements Serializable {

	/**
	 * Filled from the sequence on insert and null until then, so the id is not usable before the
	 * first save.
	 */
	private Long identificador;
	private String chave;
	private String valor;
	private ObsIntFiscoPedido obsIntFiscoPedido;

	@Id
	@Column(name = "ID_tokens_obs_int_fis_ped")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tokens_obs_int_fis_ped")
	@DinamycReportMethods(name = "Id. Tokens Obs. Int. Fisco Ped.")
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
	 * This link loads eagerly by the JPA many-to-one default. Property access pairs this getter
	 * with setObsIntFiscoPedido by the derived property name, so renaming either method alone
	 * breaks the mapping.
	 */
	@ManyToOne
	@JoinColumn(name = "id_obs_int_fisco_pedido")
	@DinamycReportMethods(name = "Obs. Int. Fisco Pedido")
    @ForeignKey(name="FK_TOKENS_OBS_INT_FISCO_PED")    
	public ObsIntFiscoPedido getobsIntFiscoPedido() {
		return obsIntFiscoPedido;
	}

	public void setObsIntFiscoPedido(ObsIntFiscoPedido obsIntFisco) {
		this.obsIntFiscoPedido = obsIntFisco;
	}

}
