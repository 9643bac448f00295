/*
 * Maps rows of the LAUDO_INTERNO_TANQUE table to a JPA entity holding dates, pressure values, the
 * aprovado value, nine photo byte arrays, three numbers as text, and links to Empresa,
 * OrdemServicoInspecao, Usuario, two Colaborador and one Pessoa. The mapping, search and report
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * accessors rather than the fields. The constructor seeds the numeric values before any setter
 * runs, the provider assigns the id from a sequence and stamps the version timestamp, and equals,
 * hashCode and toString all key on that generated id.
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
@Table(name = "LAUDO_INTERNO_TANQUE")
@QueryClassFinder(name = "Laudo Interno Tanque")
@DinamycReportClass(name = "Laudo Interno Tanque")
public class LaudoInternoTanque implements Serializable {

	/**
	 * Stays null until the entity is persisted and the sequence value is assigned; toString,
	 * equals and hashCode all change behaviour at that moment.
	 */
	private Long identificador;
	private Date dataCadastro;
	/**
	 * Written by the provider as the optimistic-lock version (see its getter), so application code
	 * normally only reads it.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private OrdemServicoInspecao ordemServicoInspecao;
	private Usuario usuario;
	private Short aprovado;
	private Date dataInspecao;
	private Date dataEmissao;
	private Date dataVencimento;
	private String grupo;
	private Double pressaoProjeto;
	private Double pressaoEnsaio;
	private Double nrCompartilhamento;
	private Colaborador colaboradorInspetor;
	private Colaborador colaboradorEngenheiro;
	private Pessoa fabricante;
	/**
	 * The nine photo arrays are independent columns with no ordering or count rule between them;
	 * any of them may be null.
	 */
	private byte[] foto1;
	private byte[] foto2;
	private byte[] foto3;
	private byte[] foto4;
	private byte[] foto5;
	private byte[] foto6;
	private byte[] foto7;
	private byte[] foto8;
	private byte[] foto9;
	private String numeroLaudo;
	private String numeroOIAPP;
	private String numeroEquipamento;

	/**
	 * Starts the three Double values and aprovado at 0 instead of null; pressaoProjeto and
	 * nrCompartilhamento map to non-null columns, so a freshly built instance can be inserted
	 * without setting them.
	 */
	public LaudoInternoTanque() {
		this.pressaoEnsaio = 0d;
		this.pressaoProjeto = 0D;
		this.nrCompartilhamento = 0d;
		this.aprovado = 0;
	}

	/**
	 * The generator named "sequence" is bound to the database sequence GEN_LAUDO_INTERNO_TANQUE;
	 * the id is filled on persist, so a setter call is not needed for new rows.
	 */
	@Id
	@Column(name = "ID_LAUDO_INTERNO_TANQUE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LAUDO_INTERNO_TANQUE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day set on this Date is lost
	 * after a save and reload; the same holds for dataInspecao, dataEmissao and dataVencimento.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAtualizacao", name = "Data de Atualizacao") })
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * No fetch type is given, and JPA loads a many-to-one eagerly by default, so the Empresa is
	 * read together with this row.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa", name = "Empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LAUDO_INTERNO_TANQUE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Each field string is a dotted property path through OrdemServicoInspecao and its
	 * associations; the compiler does not check these strings, so renaming any property along a
	 * path requires editing the matching entry here.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_ORDEM_SERVICO_INSPECAO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length = 60),
			@QueryFieldFinder(field = "ordemServicoInspecao.numeroOS", name = "Numero OS", length = 60),
			@QueryFieldFinder(field = "ordemServicoInspecao.escopo.descricao", name = "Escopo OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.tipoInspecao.descricao", name = "Tipo Inspecao OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.dataEmissao", name = "Data Emissao OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length = 60),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.numero", name = "N\u00famero", length = 10),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.veiculo.placa", name = "Placa", length = 80) })
	@DinamycReportMethods(name = "Ordem de Servico Inspecao")
	@ForeignKey(name = "FK_LAUDO_INTERNO_TANQUE_OS")
	public OrdemServicoInspecao getOrdemServicoInspecao() {
		return ordemServicoInspecao;
	}

	public void setOrdemServicoInspecao(
			OrdemServicoInspecao ordemServicoInspecao) {
		this.ordemServicoInspecao = ordemServicoInspecao;
	}

	/**
	 * Loaded lazily, so with Hibernate, reading Usuario properties after the session is closed can
	 * raise a LazyInitializationException unless it was fetched earlier.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LAUDO_INTERNO_TANQUE_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Exposed to the search annotation as a plain number; the constructor default means new
	 * records start at 0.
	 */
	@Column(name = "APROVADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "aprovado", name = "Aprovado") })
	@DinamycReportMethods(name = "Aprovado")
	public Short getAprovado() {
		return aprovado;
	}

	public void setAprovado(Short aprovado) {
		this.aprovado = aprovado;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INSPECAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInspecao", name = "Data de Inspecao") })
	@DinamycReportMethods(name = "Data Inspecao")
	public Date getDataInspecao() {
		return dataInspecao;
	}

	public void setDataInspecao(Date dataInspecao) {
		this.dataInspecao = dataInspecao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissao") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data de Vencimento") })
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Column(name = "GRUPO", length = 50)
	@DinamycReportMethods(name = "Grupo")
	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	/**
	 * Declared non-null, so setting null here makes the insert or update fail at flush; the
	 * constructor's 0 default keeps new instances valid.
	 */
	@Column(name = "PRESSAO_PROJETO", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Pressao Projeto")
	public Double getPressaoProjeto() {
		return pressaoProjeto;
	}

	public void setPressaoProjeto(Double pressaoProjeto) {
		this.pressaoProjeto = pressaoProjeto;
	}

	/**
	 * Unlike its two neighbours this column allows null, so callers reading it must handle a null
	 * Double even though the constructor starts it at 0.
	 */
	@Column(name = "PRESSAO_ENSAIO", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Pressao Ensaio")
	public Double getPressaoEnsaio() {
		return pressaoEnsaio;
	}

	public void setPressaoEnsaio(Double pressaoEnsaio) {
		this.pressaoEnsaio = pressaoEnsaio;
	}

	/**
	 * Non-null like pressaoProjeto, so it must keep a value; the constructor's 0 default covers
	 * new instances.
	 */
	@Column(name = "NR_COMPARTILHAMENTO", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Numero Compartilhamento")
	public Double getNrCompartilhamento() {
		return nrCompartilhamento;
	}

	public void setNrCompartilhamento(Double nrCompartilhamento) {
		this.nrCompartilhamento = nrCompartilhamento;
	}

	/**
	 * Inspector and engineer both reference Colaborador but through separate join columns, so the
	 * same Colaborador may fill both roles; both are lazy.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR_INSPETOR")
	@DinamycReportMethods(name = "Colaborador Inspetor")
	@ForeignKey(name = "FK_LAUDO_INTERNO_TANQUE_INSPETO")
	public Colaborador getColaboradorInspetor() {
		return colaboradorInspetor;
	}

	public void setColaboradorInspetor(Colaborador colaboradorInspetor) {
		this.colaboradorInspetor = colaboradorInspetor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR_ENGENHEIRO")
	@DinamycReportMethods(name = "Colaborador Engenheiro")
	@ForeignKey(name = "FK_LAUDO_INTERNO_TANQUE_ENGENHE")
	public Colaborador getColaboradorEngenheiro() {
		return colaboradorEngenheiro;
	}

	public void setColaboradorEngenheiro(Colaborador colaboradorEngenheiro) {
		this.colaboradorEngenheiro = colaboradorEngenheiro;
	}

	/**
	 * Getter and setter pass the array reference itself, so changing the returned array's bytes
	 * changes the entity's state directly; the same holds for every foto property.
	 */
	@Column(name = "FOTO_1")
	@DinamycReportMethods(name = "Foto 1")
	public byte[] getFoto1() {
		return foto1;
	}

	public void setFoto1(byte[] foto1) {
		this.foto1 = foto1;
	}

	@Column(name = "FOTO_2")
	@DinamycReportMethods(name = "Foto 2")
	public byte[] getFoto2() {
		return foto2;
	}

	public void setFoto2(byte[] foto2) {
		this.foto2 = foto2;
	}

	@Column(name = "FOTO_3")
	@DinamycReportMethods(name = "Foto 3")
	public byte[] getFoto3() {
		return foto3;
	}

	public void setFoto3(byte[] foto3) {
		this.foto3 = foto3;
	}

	@Column(name = "FOTO_4")
	@DinamycReportMethods(name = "Foto 4")
	public byte[] getFoto4() {
		return foto4;
	}

	public void setFoto4(byte[] foto4) {
		this.foto4 = foto4;
	}

	@Column(name = "FOTO_5")
	@DinamycReportMethods(name = "Foto 5")
	public byte[] getFoto5() {
		return foto5;
	}

	public void setFoto5(byte[] foto5) {
		this.foto5 = foto5;
	}

	@Column(name = "FOTO_6")
	@DinamycReportMethods(name = "Foto 6")
	public byte[] getFoto6() {
		return foto6;
	}

	public void setFoto6(byte[] foto6) {
		this.foto6 = foto6;
	}

	/**
	 * Manufacturer is a Pessoa loaded lazily, like Usuario and the two Colaborador links.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_FABRICANTE")
	@DinamycReportMethods(name = "Fabricante")
	@ForeignKey(name = "FK_LAUDO_INTERNO_TANQUE_FABRICA")
	public Pessoa getFabricante() {
		return fabricante;
	}

	public void setFabricante(Pessoa fabricante) {
		this.fabricante = fabricante;
	}

	@Column(name = "FOTO_7")
	@DinamycReportMethods(name = "Foto 7")
	public byte[] getFoto7() {
		return foto7;
	}

	public void setFoto7(byte[] foto7) {
		this.foto7 = foto7;
	}

	@Column(name = "FOTO_8")
	@DinamycReportMethods(name = "Foto 8")
	public byte[] getFoto8() {
		return foto8;
	}

	public void setFoto8(byte[] foto8) {
		this.foto8 = foto8;
	}

	@Column(name = "FOTO_9")
	@DinamycReportMethods(name = "Foto 9")
	public byte[] getFoto9() {
		return foto9;
	}

	public void setFoto9(byte[] foto9) {
		this.foto9 = foto9;
	}

	/**
	 * Column lengths here are 30, 10 and 20 characters for the three number fields; longer strings
	 * are not trimmed by this class.
	 */
	@Column(name = "NUMERO_LAUDO", length = 30)
	@DinamycReportMethods(name = "Numero Laudo")
	public String getNumeroLaudo() {
		return numeroLaudo;
	}

	public void setNumeroLaudo(String numeroLaudo) {
		this.numeroLaudo = numeroLaudo;
	}

	@Column(name = "NUMERO_OIAPP", length = 10)
	@DinamycReportMethods(name = "Numero OIAPP")
	public String getNumeroOIAPP() {
		return numeroOIAPP;
	}

	public void setNumeroOIAPP(String numeroOIAPP) {
		this.numeroOIAPP = numeroOIAPP;
	}

	@Column(name = "NUMERO_EQUIPAMENTO", length = 20)
	@DinamycReportMethods(name = "Numero Equipamento")
	public String getNumeroEquipamento() {
		return numeroEquipamento;
	}

	public void setNumeroEquipamento(String numeroEquipamento) {
		this.numeroEquipamento = numeroEquipamento;
	}

	/**
	 * Prints the id once assigned, otherwise Object's class-and-hash form; for example an unsaved
	 * instance prints as its class name followed by @ and a hex hash.
	 */
	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador()
				.toString() : super.toString();
	}

	/**
	 * Null fails the instanceof test and returns false; when both ids are set, instances with the
	 * same id are equal even if distinct objects, while if either id is null only the same
	 * reference is equal. Reading the id through the getter lets a proxy subclass of this entity
	 * be compared by its id as well.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LaudoInternoTanque))
			return false;

		LaudoInternoTanque castOther = (LaudoInternoTanque) other;
		return (this.getIdentificador() != null)
				&& (castOther.getIdentificador() != null) ? (new EqualsBuilder()
				.append(this.getIdentificador(),
						castOther.getIdentificador()).isEquals()) : super
				.equals(other);
	}

	/**
	 * Hashes only the id; HashCodeBuilder treats a null id as its seed times its multiplier (17 ×
	 * 37 = 629), so every unsaved instance shares that hash and it changes once the id is
	 * assigned, which moves an instance already in a hash-based collection to a different bucket.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

}
