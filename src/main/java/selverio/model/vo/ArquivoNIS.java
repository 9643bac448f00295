package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "arquivo_nis")
@QueryClassFinder(name = "ArquivoNIS")
@DinamycReportClass(name = "Arquivo NIS")
public class ArquivoNIS implements Serializable {

	private Long identificador;

	private Date dataCadastro;

	private Timestamp dataAtualizacao;

	private Empresa empresa;

	private Date dataEmissao;

	private Date dataAdmissaoInicial;

	private Date dataAdmissaoFinal;

	private Short nrSequencial = 1;

	private Short tipoRemessa = 0;

	private List<Colaborador> colaborador;

	private Short enviarDadosTituloEleitor;
	
	private Short enviarDadosRG=0;

	public ArquivoNIS() {
		enviarDadosTituloEleitor = 0;
		colaborador = new ArrayList<Colaborador>();
	}

	@Id
	@Column(name = "id_arquivo_nis", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "gen_arquivo_nis")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "data_atualizacao")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_Arq_nis_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_emissao")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(name = "data_admissao_inicial")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Admissao Inicial")
	public Date getDataAdmissaoInicial() {
		return dataAdmissaoInicial;
	}

	public void setDataAdmissaoInicial(Date dataAdmissaoInicial) {
		this.dataAdmissaoInicial = dataAdmissaoInicial;
	}

	@Column(name = "data_admissao_final")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Admissao Final")
	public Date getDataAdmissaoFinal() {
		return dataAdmissaoFinal;
	}

	public void setDataAdmissaoFinal(Date dataAdmissaoFinal) {
		this.dataAdmissaoFinal = dataAdmissaoFinal;
	}

	@Column(name = "nr_sequencial")
	@Generated(GenerationTime.ALWAYS)
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Nr Sequencial", field = "nrSequencial"))
	@DinamycReportMethods(name = "Nr Sequencial")
	public Short getNrSequencial() {
		return nrSequencial;
	}

	public void setNrSequencial(Short nrSequencial) {
		this.nrSequencial = nrSequencial;
	}

	@Column(name = "tipo_remessa")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Original/Retificador", field = "tipoRemessa"))
	@DinamycReportMethods(name = "Original/Retificador")
	public Short getTipoRemessa() {
		return tipoRemessa;
	}

	public void setTipoRemessa(Short tipoRemessa) {
		this.tipoRemessa = tipoRemessa;
	}

	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "arquivo_nis_colaborador", 
			   	joinColumns = @JoinColumn(name = "id_arquivo_nis"), 
			   	inverseJoinColumns = @JoinColumn(name = "ID_COLABORADOR"))
	@ForeignKey(name = "FK_Arq_nis_colab_nis", inverseName="fk_arq_nis_colab_colab")
	@DinamycReportMethods(name = "Colaborador")
	public List<Colaborador> getColaborador() {
		return colaborador;
	}

	public void setColaborador(List<Colaborador> colaborador) {
		this.colaborador = colaborador;
	}

	@Override
	public String toString() {
		return nrSequencial.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ArquivoNIS)) {
			return false;
		}
		ArquivoNIS castOther = (ArquivoNIS) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "enviar_dados_titulo_eleitor")
	@DinamycReportMethods(name = "Enviar Dados Titulo Eleitor")
	public Short getEnviarDadosTituloEleitor() {
		return enviarDadosTituloEleitor;
	}

	public void setEnviarDadosTituloEleitor(Short enviarDadosTituloEleitor) {
		this.enviarDadosTituloEleitor = enviarDadosTituloEleitor;
	}

	@Column(name = "enviar_dados_rg")
	@DinamycReportMethods(name = "Enviar Dados RG")
	public Short getEnviarDadosRG() {
		return enviarDadosRG;
	}

	public void setEnviarDadosRG(Short enviarDadosRG) {
		this.enviarDadosRG = enviarDadosRG;
	}
	
}
