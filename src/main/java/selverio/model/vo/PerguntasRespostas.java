package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Entity
@Table(name = "perguntas_respostas")
@QueryClassFinder(name = "Perguntas e Respostas")
@DinamycReportClass(name = "Perguntas Respostas")
public class PerguntasRespostas implements Serializable {

	private Long identificador;
	private String problema;
	private String solucao;
	private String palavrasChave;
	private List<Nodo> nodos = new ArrayList<>();
	private String descricao;
	private ClassificacaoPergResp classificacaPergResp;
	private TipoPergResp tigoPergResp;
	private String codigoPergResposta;
	private String codigoPergRespostaInf;
	private Date dataCadastro;
	private Usuario usuario;
	private ArquivamentoDoc arquivoDoc;

	public PerguntasRespostas() {
	}

	@Id
	@Column(name = "ID_perguntas_respostas")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_perguntas_respostas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Perguntas Respostas")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Problema")
	@Column(name = "PROBLEMA")
	public String getProblema() {
		return problema;
	}

	public void setProblema(final String problema) {
		this.problema = problema;
	}

	@DinamycReportMethods(name = "Solucao")
	@Column(name = "SOLUCAO")
	public String getSolucao() {
		return solucao;
	}

	public void setSolucao(final String solucao) {
		this.solucao = solucao;
	}

	@Column(name = "palavras_chave")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "palavrasChave", name = "Palavras Chave") })
	@DinamycReportMethods(name = "Palavras Chave")
	public String getPalavrasChave() {
		return palavrasChave;
	}

	public void setPalavrasChave(final String palavrasChave) {
		this.palavrasChave = palavrasChave;
	}

	@OneToMany
	@LazyCollection(LazyCollectionOption.FALSE)
	@JoinTable(name = "perguntas_resp_nodo", inverseJoinColumns = { @JoinColumn(name = "id_nodo") }, joinColumns = { @JoinColumn(name = "id_perguntas_respostas") })
	@DinamycReportMethods(name = "Nodos")
	@ForeignKey(name = "FK_perg_r_nodo_PERG_RESP", inverseName = "FK_perg_r_nodo_NODO")
	public List<Nodo> getNodos() {
		return nodos;
	}

	public void setNodos(final List<Nodo> nodos) {
		this.nodos = nodos;
	}

	@Column(name = "descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(final Object other) {
		if (other == null || !(other instanceof PerguntasRespostas))
			return false;
		final PerguntasRespostas castOther = (PerguntasRespostas) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classificacao_perg_resp")
	@DinamycReportMethods(name = "Classificacao Perguntas e Respostas")
	@ForeignKey(name = "FK_perg_r_CLASS_P_R")
	public ClassificacaoPergResp getClassificacaPergResp() {
		return classificacaPergResp;
	}

	public void setClassificacaPergResp(final ClassificacaoPergResp classificacaPergResp) {
		this.classificacaPergResp = classificacaPergResp;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_perg_resp")
	@DinamycReportMethods(name = "Tipo Perguntas e Respostas")
	@ForeignKey(name = "FK_perg_r_TIPO_PERG_R")
	public TipoPergResp getTigoPergResp() {
		return tigoPergResp;
	}

	public void setTigoPergResp(final TipoPergResp tigoPergResp) {
		this.tigoPergResp = tigoPergResp;
	}

	@Column(name = "CODIGO_PERG_RESPOSTA")
	@DinamycReportMethods(name = "Codigo Pergunta Resposta")
	@Generated(value = GenerationTime.INSERT)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoPergResposta", name = "Codigo Perg. Resposta") })
	public String getCodigoPergResposta() {
		return codigoPergResposta;
	}

	public void setCodigoPergResposta(final String codigoPergResposta) {
		this.codigoPergResposta = codigoPergResposta;
	}

	@Column(name = "CODIGO_PERG_RESPOSTA_inf")
	@DinamycReportMethods(name = "Codigo Pergunta Resposta Inf")
	public String getCodigoPergRespostaInf() {
		return codigoPergRespostaInf;
	}

	public void setCodigoPergRespostaInf(final String codigoPergRespostaInf) {
		this.codigoPergRespostaInf = codigoPergRespostaInf;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Usuario") })
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_perg_r_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(final Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ArquivamentoDoc.class)
	@JoinColumn(name = "id_arquivo_doc")
	@DinamycReportMethods(name = "Arquivo Doc")
	@ForeignKey(name = "FK_perg_r_ARQ_DOC")
	public ArquivamentoDoc getArquivoDoc() {
		return arquivoDoc;
	}

	public void setArquivoDoc(final ArquivamentoDoc arquivoDoc) {
		this.arquivoDoc = arquivoDoc;
	}
}
