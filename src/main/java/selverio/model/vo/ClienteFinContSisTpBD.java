/*
 * Maps table cliente_fin_cont_sis_tp_bd, where each row ties a ClienteFinancContSistemas to a
 * TipoBDVersao, carries a Short ativo flag and is keyed by a sequence-generated identifier. The
 * annotations sit on the getters, so the provider uses property access. Both associations use the
 * default eager fetch of @ManyToOne, unlike the lazy references in the other entities shown. No
 * equals or hashCode is declared, so instances compare by object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "cliente_fin_cont_sis_tp_bd")
@QueryClassFinder(name = "Tipo BD Versao Clientes")
@DinamycReportClass(name = "Tipo BD Versao Clientes")
public class ClienteFinContSisTpBD implements Serializable {

	private Long identificador;
	private TipoBDVersao tipoBDVersao;
	/**
	 * New rows are stored with ativo = 1 unless setAtivo changes it before the save.
	 */
	private Short ativo = 1;
	private ClienteFinancContSistemas clienteFinanceiroConSistemas;

	@Id
	@Column(name = "ID_cliente_fin_cont_sis_tp_bd")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cliente_fin_cont_sis_tp_bd")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_bd_versao")
	@DinamycReportMethods(name = "Tipo Banco de dados")
	@ForeignKey(name = "FK_cliente_f_c_sistp_t_bd_Ver")
	public TipoBDVersao getTipoBDVersao() {
		return tipoBDVersao;
	}

	public void setTipoBDVersao(TipoBDVersao tipoBDVersao) {
		this.tipoBDVersao = tipoBDVersao;
	}

	/**
	 * Also loaded eagerly; the report label reads Cliente although the referenced type is
	 * ClienteFinancContSistemas.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cliente_financ_cont_sistemas")
	@DinamycReportMethods(name = "Cliente")
	@ForeignKey(name = "FK_cliente_f_c_cli_fin_c_sis")
	public ClienteFinancContSistemas getClienteFinanceiroConSistemas() {
		return clienteFinanceiroConSistemas;
	}

	public void setClienteFinanceiroConSistemas(ClienteFinancContSistemas clienteFinanceiroConSistemas) {
		this.clienteFinanceiroConSistemas = clienteFinanceiroConSistemas;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

}
