/*
 * Maps one row of SERVIDOR_ACESSO_REMOTO to a remote-access server entry: description, application
 * type, port, user name and password. The table allows each port only once, the id comes from
 * sequence GEN_SERVIDOR_ACESSO_REMOTO, and the update timestamp is the optimistic-lock version.
 * Mapping sits on the getters, and equality follows the id once both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * UNQ_SERV_ACESSO_REMOTO_PORTA makes the database reject a second server on a port already stored.
 */
@Entity
@Table(name = "SERVIDOR_ACESSO_REMOTO",  uniqueConstraints = @UniqueConstraint(name="UNQ_SERV_ACESSO_REMOTO_PORTA", columnNames = {"PORTA"}))
@QueryClassFinder(name = "Servidor Acesso Remoto")
@DinamycReportClass(name = "Servidor ACesso Remoto")
public class ServidorAcessoRemoto implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private TipoAplicacaoAcessoRemoto tipoAplicacaoAcessoRemoto;
	private Long porta; 
	private String usuario;
	private String senha;

	@Id
	@Column(name = "ID_SERVIDOR_ACESSO_REMOTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SERVIDOR_ACESSO_REMOTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// The provider compares and replaces this timestamp on each update, so a write based on a
	// stale copy fails instead of overwriting the newer row.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualicacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@Column(name = "DESCRICAO", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	// Lazy: the getter may return a proxy that needs an open session to load its state.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_APLICACAO_ACESSO_REMOTO")
	@ForeignKey(name = "FK_SER_ACESSO_REM_TIPO_APLIC")
	public TipoAplicacaoAcessoRemoto getTipoAplicacaoAcessoRemoto() {
		return tipoAplicacaoAcessoRemoto;
	}

	@Column(name = "PORTA")
	@DinamycReportMethods(name = "Porta")
	public Long getPorta() {
		return porta;
	}
	
	@Column(name = "USUARIO", length = 500)
	@DinamycReportMethods(name = "Porta")
	public String getUsuario() {
		return usuario;
	}

	// Kept as the exact string passed to the setter; this class applies no encoding before it is
	// stored.
	@Column(name = "SENHA", length = 500)
	@DinamycReportMethods(name = "Porta")
	public String getSenha() {
		return senha;
	}	


	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setTipoAplicacaoAcessoRemoto(
			TipoAplicacaoAcessoRemoto tipoAplicacaoAcessoRemoto) {
		this.tipoAplicacaoAcessoRemoto = tipoAplicacaoAcessoRemoto;
	}

	public void setPorta(Long porta) {
		this.porta = porta;
	}
	

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	// Falls back to Object.toString, the class name plus the hex hashCode, when no description is
	// set, so the result is never null; an unsaved entry without a description ends in @275, the
	// hex form of 629.
	@Override
	public String toString() {
		return this.descricao != null ? this.descricao : super.toString();
	}

	// Compares ids when both are set; if either is null it falls back to Object identity, so an
	// unsaved entry equals only itself.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ServidorAcessoRemoto))
			return false;
		ServidorAcessoRemoto castOther = (ServidorAcessoRemoto) other;
		if (castOther.getIdentificador() != null && getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(castOther);
		}
	}

	// Id-based like equals, so equal entries hash alike; every null-id entry hashes to 629.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
