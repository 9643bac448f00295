/*
 * Maps one row of table LAUDO_LFV to a JPA entity whose state the persistence provider reads and
 * writes through the getters and setters, because the mapping annotations sit on the getters
 * rather than on the fields. Each instance links lazily to a company, an inspection service order,
 * a user and two collaborators, and holds dates, short texts, two image byte arrays and a set of
 * Short flags. The provider draws the identifier from a database sequence on insert and refreshes
 * the version timestamp on each update. equals and hashCode rely on that identifier alone, and the
 * custom annotations expose chosen properties to query and report features.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LAUDO_LFV")
@QueryClassFinder(name = "Laudo LFV")
@DinamycReportClass(name = "Laudo LFV")
public class LaudoLFV implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;	
	private Timestamp dataAtualizacao;	
	private Empresa empresa;
	private OrdemServicoInspecao ordemInspecao;
	/**
	 * The flags are boxed Short values set to 0 here, so a newly built instance holds 0 rather
	 * than null; when a row is loaded, the setter replaces this default with the column value,
	 * which can be null if the column allows it.
	 */
	private Short aprovado = 0;
	private Usuario usuario;
	private Colaborador colaboradorInspetor;
	private Timestamp dataEmissao;
	private String outrosTexto;
	private String agr;
	private String observacao;
	private Short laudoFinal = 0;
	private Short cancelado = 0;
	private String numeroLaudo;
	private Colaborador colaboradorEngenheiro;
	private byte[] fotoDianteira;
	private byte[] fotoTraseira;
	private Short turismo = 0;
	private Short fretamento = 0;
	private Short escolar = 0;
	private Short vinculado = 0;
	private Short outros = 0;
	
	/**
	 * JPA needs this no-argument constructor to create the object before filling it from a row; it
	 * does nothing, so every field keeps its declared default.
	 */
	public LaudoLFV(){		
	}

	@Id
	@Column(name = "ID_LAUDO_LFV", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LAUDO_LFV")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so a value set at 14:30 comes back at
	 * midnight of the same day once the row is written and reloaded.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version
	@Column(name = "data_atualizacao")	
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")	
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LAUDO_LFV_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}	

	/**
	 * Each QueryFieldFinder field is a dotted property path that starts at this entity and walks
	 * through ordemInspecao into its related objects, such as tomadorPrestadorRps.pessoa.endereco
	 * or veiculo. These strings are not checked by the compiler, so renaming any property along
	 * such a path has to be repeated here by hand.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "id_ordem_inspecao")
	@DinamycReportMethods(name = "Ordem Serviço Inspeção")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length = 60),
			@QueryFieldFinder(field = "ordemInspecao.numeroOS", name = "Numero OS", length = 60),
			@QueryFieldFinder(field = "ordemInspecao.escopo.descricao", name = "Escopo OS", length = 80),
			@QueryFieldFinder(field = "ordemInspecao.tipoInspecao.descricao", name = "Tipo Inspecao OS", length = 80),
			@QueryFieldFinder(field = "ordemInspecao.dataEmissao", name = "Data Emissao OS", length = 80),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length = 60),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.numero", name = "Número", length = 10),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length = 80),
			@QueryFieldFinder(field = "ordemInspecao.veiculo.placa", name = "Placa", length = 80) })
	@ForeignKey(name = "FK_LAUDO_LFV_OS_I")
	public OrdemServicoInspecao getOrdemInspecao() {
		return ordemInspecao;
	}

	public void setOrdemInspecao(OrdemServicoInspecao ordemInspecao) {
		this.ordemInspecao = ordemInspecao;
	}

	@Column(name = "aprovado")
	@DinamycReportMethods(name = "aprovado")
	public Short getAprovado() {
		return aprovado;
	}

	public void setAprovado(Short aprovado) {
		this.aprovado = aprovado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario")	
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LAUDO_LFV_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_inspetor")
	@DinamycReportMethods(name = "Colaborador Inspetor")
	@ForeignKey(name = "FK_LAUDO_LFV_COLAB_I")
	public Colaborador getColaboradorInspetor() {
		return colaboradorInspetor;
	}

	public void setColaboradorInspetor(Colaborador colaboradorInspetor) {
		this.colaboradorInspetor = colaboradorInspetor;
	}

	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "data_emissao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissao") })
	public Timestamp getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Timestamp dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * The length of 50 here, and on agr and observacao, shapes the generated column definition
	 * only; the setters accept text of any length and check nothing.
	 */
	@Column(name = "outros_texto", length = 50)
	@DinamycReportMethods(name = "Outros Texto")	
	public String getOutrosTexto() {
		return outrosTexto;
	}

	public void setOutrosTexto(String outrosTexto) {
		this.outrosTexto = outrosTexto;
	}

	@Column(name = "agr", length = 50)
	@DinamycReportMethods(name = "Agr")
	public String getAgr() {
		return agr;
	}

	public void setAgr(String agr) {
		this.agr = agr;
	}

	@Column(name = "observacao", length = 50)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "laudo_final")	
	@DinamycReportMethods(name = "Laudo Final")
	public Short getLaudoFinal() {
		return laudoFinal;
	}

	public void setLaudoFinal(Short laudoFinal) {
		this.laudoFinal = laudoFinal;
	}

	@Column(name = "cancelado")
	@DinamycReportMethods(name = "Cancelado")	
	public Short getCancelado() {
		return cancelado;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}

	@Column(name = "numero_laudo", length = 30)
	public String getNumeroLaudo() {
		return numeroLaudo;
	}

	public void setNumeroLaudo(String numeroLaudo) {
		this.numeroLaudo = numeroLaudo;
	}

	/**
	 * The engineer and the inspector both point at Colaborador but through separate join columns,
	 * so one collaborator can fill either role or both.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_engenheiro")
	@DinamycReportMethods(name = "Colaborador Engenheiro")
	@ForeignKey(name = "FK_LAUDO_LFV_COLAB_ENG")
	public Colaborador getColaboradorEngenheiro() {
		return colaboradorEngenheiro;
	}

	public void setColaboradorEngenheiro(Colaborador colaboradorEngenheiro) {
		this.colaboradorEngenheiro = colaboradorEngenheiro;
	}

	@Column(name = "foto_dianteira")
	@DinamycReportMethods(name = "Foto Dianteira")
	public byte[] getFotoDianteira() {
		return fotoDianteira;
	}

	public void setFotoDianteira(byte[] fotoDianteira) {
		this.fotoDianteira = fotoDianteira;
	}

	@Column(name = "foto_traseira")
	@DinamycReportMethods(name = "Foto Traseira")
	public byte[] getFotoTraseira() {
		return fotoTraseira;
	}

	public void setFotoTraseira(byte[] fotoTraseira) {
		this.fotoTraseira = fotoTraseira;
	}

	@Column(name = "turismo")
	@DinamycReportMethods(name = "Turismo")
	public Short getTurismo() {
		return turismo;
	}

	public void setTurismo(Short turismo) {
		this.turismo = turismo;
	}

	@Column(name = "fretamento")
	@DinamycReportMethods(name = "Fretamento")
	public Short getFretamento() {
		return fretamento;
	}

	public void setFretamento(Short fretamento) {
		this.fretamento = fretamento;
	}

	@Column(name = "escolar")
	@DinamycReportMethods(name = "escolar")
	public Short getEscolar() {
		return escolar;
	}

	public void setEscolar(Short escolar) {
		this.escolar = escolar;
	}

	@Column(name = "vinculado")
	@DinamycReportMethods(name = "Vinculado")
	public Short getVinculado() {
		return vinculado;
	}

	public void setVinculado(Short vinculado) {
		this.vinculado = vinculado;
	}

	@Column(name = "outros")
	@DinamycReportMethods(name = "Outros")
	public Short getOutros() {
		return outros;
	}

	public void setOutros(Short outros) {
		this.outros = outros;
	}
	
	/**
	 * Identity rests only on identificador, read through the getter so that a lazy Hibernate
	 * proxy, being a subclass that passes the instanceof test, still gives its id. Two unsaved
	 * instances both have a null id, and EqualsBuilder treats two nulls as equal, so such
	 * instances compare equal to each other.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof LaudoLFV))
			return false;
		LaudoLFV castOther = (LaudoLFV) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	/**
	 * Uses the same single property as equals, which keeps the two consistent. The id is null
	 * before insert and set afterwards, so the hash changes at that moment, and an unsaved
	 * instance added to a hash-based collection is stored under its null-id hash but looked up
	 * under the new one after saving.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
