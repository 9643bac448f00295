/*
 * Maps tipo_operacao_req, which holds a description, a registration date and an owning Empresa
 * under a sequence-generated key, with a timestamp version column. Annotations on the getters make
 * the provider use property access. No equals or hashCode is declared, so instances compare by
 * reference and two loads of the same row in different sessions are unequal.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity()
@Table(name="tipo_operacao_req")
public class TipoOperacaoRequisicao implements Serializable{

	
	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	
	/**
	 * The nullable=false column is still met because the key comes from GEN_tipo_operacao_req on
	 * persist; callers leave it null for new rows.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@SequenceGenerator(name="sequence", sequenceName="GEN_tipo_operacao_req")
	@QueryFieldsFinder(fields={@QueryFieldFinder(name="Identificador", field="identificador")})
	@Column(name="ID_tipo_operacao_req", nullable=false)
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@DinamycReportMethods(name="Descrição")
	@Column(name="DESCRICAO", length=100)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day set here is lost after a
	 * reload.
	 */
	@Column(name="data_cadastro")
	@DinamycReportMethods(name="Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * No fetch type is given, so JPA's default for many-to-one loads the Empresa eagerly along
	 * with this row.
	 */
	@JoinColumn(name="id_empresa")
	@ManyToOne
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_tipo_operacao_req_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * The provider writes this timestamp on each update and checks it to detect concurrent
	 * changes; callers should not set it themselves.
	 */
	@Version
	@Column(name="data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	
}
