/*
 * Logs a version update for a client system: an access key, the client, a numeric version code,
 * and links to the version and database-type records. The three links are plain many-to-one joins
 * with no fetch type given, so JPA loads them eagerly with each row. No equals or hashCode is
 * defined, so instances compare by object identity.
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
@Table(name = "log_atualizacao_versao_cli")
@QueryClassFinder(name = "Log atualizacao versoes")
@DinamycReportClass(name = "Log atualizacao versoes")
public class LogAtualizacaoVersaoCli implements Serializable {
	private Long identificador;
	private String chaveAcesso;
	private ClienteFinancContSistemas clienteFinancContato;
	/**
	 * Starts at 0, so a row saved without a code stores 0 rather than null.
	 */
	private Integer codigoVersao = 0;
	private VersaoMentor versaoMentor;
	private TipoBDVersao tipoBDVersao;

	public LogAtualizacaoVersaoCli() {
	}

	/**
	 * The identifier comes from the row's own sequence and is also offered to the query finder and
	 * the report under the labels given.
	 */
	@Id
	@Column(name = "ID_log_atualizacao_versao_cli")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_log_atualizacao_versao_cli")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optional text of up to 100 characters; no uniqueness is enforced.
	 */
	@Column(name = "chave_acesso", length = 100)
	@DinamycReportMethods(name = "Chave Acesso")
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	/**
	 * Nullable join with no cascade, so a row may have no client, and any client set here must
	 * already be persisted.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cliente_financ_contato")
	@DinamycReportMethods(name = "Chave Acesso")
	@ForeignKey(name = "FK_LOG_AT_VERSAO_CLI_CLIENTE_FI")
	public ClienteFinancContSistemas getClienteFinancContato() {
		return clienteFinancContato;
	}

	public void setClienteFinancContato(ClienteFinancContSistemas clienteFinancContato) {
		this.clienteFinancContato = clienteFinancContato;
	}

	@Column(name = "codigo_versao")
	@DinamycReportMethods(name = "Codigo versao")
	public Integer getCodigoVersao() {
		return codigoVersao;
	}

	public void setCodigoVersao(Integer codigoVersao) {
		this.codigoVersao = codigoVersao;
	}

	/**
	 * Eager join to the version record. Saving this row does not cascade to it, so the version
	 * must already be persisted.
	 */
	@ManyToOne
	@JoinColumn(name = "id_versao_mentor")
	@DinamycReportMethods(name = "Versao Mentor")
	@ForeignKey(name = "FK_LOG_AT_VERSAO_CLI_VER_MENTOR")
	public VersaoMentor getVersaoMentor() {
		return versaoMentor;
	}

	public void setVersaoMentor(VersaoMentor versaoMentor) {
		this.versaoMentor = versaoMentor;
	}

	/**
	 * The same rule applies to the database type record: no cascade, eager load and a nullable
	 * foreign key.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_bd_versao")
	@DinamycReportMethods(name = "Tipo Sistema")
	@ForeignKey(name = "FK_FK_LOG_AT_VERSAO_CLI_TIPO_VE")
	public TipoBDVersao getTipoBDVersao() {
		return tipoBDVersao;
	}

	public void setTipoBDVersao(TipoBDVersao tipoBDVersao) {
		this.tipoBDVersao = tipoBDVersao;
	}

}
