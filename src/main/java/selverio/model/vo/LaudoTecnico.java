/*
 * Maps one row of the LAUDO_TECNICO table as a JPA entity that links an OrdemServicoInspecao, an
 * Empresa, a Usuario, two Colaborador roles and an optional CancelamentoOrdemServicoInspecao. It
 * also holds dates, a number, an approval flag, four photo byte arrays and a child list of
 * LaudoMetodoEnsaio rows. Because @Id sits on a getter, the persistence provider reads and writes
 * every column through these getter/setter pairs, so each mapping annotation belongs on the getter
 * and any logic added to a setter runs on every load. The Query*Finder and DinamycReport
 * annotations on the same getters attach labels to properties and dotted paths for other code.
 * Equality and hash code rest only on the identifier.
 */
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "LAUDO_TECNICO")
@QueryClassFinder(name = "Laudo Tecnico")
@DinamycReportClass(name = "Laudo Tecnico")
public class LaudoTecnico implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	/**
	 * Version column: Hibernate sets and checks this timestamp on each update for optimistic
	 * locking, so an update carrying a stale value fails instead of overwriting newer data.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private OrdemServicoInspecao ordemServicoInspecao;
	private Short aprovado;
	private byte[] fotoDianteira;
	private byte[] fotoTraseira;

	private Usuario usuario;
	private Colaborador colaboradorInspetor;
	private Timestamp dataEmissao;
	private Date dataInspecao;
	private CancelamentoOrdemServicoInspecao cancelamentoOrdemServicoInspecao;
	private Date dataVencimento;
	private String numeroLaudo;
	private Colaborador colaboradorEngenheiro;
	/**
	 * Starts as an empty list so a new record can take children before its first save; on load the
	 * provider puts its own collection in place through the setter.
	 */
	private List<LaudoMetodoEnsaio> metodosEnsaio = new ArrayList<LaudoMetodoEnsaio>();
	private byte[] fotoOpcional1;
	private byte[] fotoOpcional2;
		
	public LaudoTecnico() {
	
		// A new record starts with aprovado at 0 instead of null; the int literal 0 fits a short,
		// so Java narrows and boxes it into a Short here.
		aprovado=0;

	}
	
	/**
	 * Only this identifier decides equals and hashCode further down, so it must not change while
	 * the entity sits in a hash-based collection.
	 */
	@Id
	@Column(name = "ID_LAUDO_TECNICO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LAUDO_TECNICO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataCadastro", name = "Cadastro Laudo")})
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	@Version
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Loaded lazily: the getter may return an uninitialized proxy, and in Hibernate reading its
	 * fields after the session has closed fails; this holds for every ManyToOne getter in this
	 * class.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name="FK_LAUDO_TECNICO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Each dotted field path below starts from this class's properties and walks through the order
	 * to its person, address, city, state and vehicle, so renaming any property along a path means
	 * updating the string here too.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "id_ordem_servico_inspecao")
	@DinamycReportMethods(name = "Ordem Serviço Inspeção")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length=60),
			@QueryFieldFinder(field = "ordemServicoInspecao.numeroOS", name = "Numero OS", length = 60),
			@QueryFieldFinder(field = "ordemServicoInspecao.escopo.descricao", name = "Escopo OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.tipoInspecao.descricao", name = "Tipo Inspecao OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.dataEmissao", name = "Data Emissao OS", length = 80),
			
			// Tomador
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length=60),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.logradouro", name = "Logradouro", length=40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.descricao", name = "Cidade", length=40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cep", name = "Cep", length=8),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.bairro", name = "Bairro", length=40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.uf.sigla", name = "UF", length=2),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.numero", name = "Número", length=10),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length=40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length=18),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length=80),
			@QueryFieldFinder(field = "ordemServicoInspecao.veiculo.placa", name = "Placa", length=80),
			})
			
	@org.hibernate.annotations.ForeignKey(name="FK_LAUDO_TECNICO_OS_I")
	public OrdemServicoInspecao getOrdemServicoInspecao() {
		return ordemServicoInspecao;
	}

	public void setOrdemServicoInspecao(OrdemServicoInspecao ordemServicoInspecao) {
		this.ordemServicoInspecao = ordemServicoInspecao;
	}

	

	@Column(name = "APROVADO")
	@DinamycReportMethods(name = "Aprovado")
	public Short getAprovado() {
		return aprovado;
	}

	public void setAprovado(Short aprovado) {
		this.aprovado = aprovado;
	}
	
	/**
	 * Raw image bytes are stored in the column as they are, and the getter hands out the same
	 * array it holds, so a caller that changes the returned array changes the entity's state.
	 */
	@Column(name = "FOTO_DIANTEIRA")
	@DinamycReportMethods(name = "Foto Dianteira")
	public byte[] getFotoDianteira() {
		return fotoDianteira;
	}

	public void setFotoDianteira(byte[] fotoDianteira) {
		this.fotoDianteira = fotoDianteira;
	}
	
	@Column(name = "FOTO_TRASEIRA")
	@DinamycReportMethods(name = "Foto Traseira")
	public byte[] getFotoTraseira() {
		return fotoTraseira;
	}

	public void setFotoTraseira(byte[] fotoTraseira) {
		this.fotoTraseira = fotoTraseira;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@org.hibernate.annotations.ForeignKey(name="FK_LAUDO_TECNICO_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}


	/**
	 * Same Colaborador type as the engineer further down but a separate join column, so one
	 * collaborator can fill both roles on a record.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR_INSPETOR")
	@DinamycReportMethods(name = "Colaborador Inspetor")
	@org.hibernate.annotations.ForeignKey(name="FK_LAUDO_TECNICO_COLAB_I")
	public Colaborador getColaboradorInspetor() {
		return colaboradorInspetor;
	}

	public void setColaboradorInspetor(Colaborador colaboradorInspetor) {
		this.colaboradorInspetor = colaboradorInspetor;
	}


	@Column(name = "DATA_EMISSAO")
	@DinamycReportMethods(name = "Data Emissão")
	public Timestamp getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Timestamp dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost after a
	 * save and reload; the same applies to dataCadastro and dataVencimento.
	 */
	@Column(name = "DATA_INSPECAO")
	@DinamycReportMethods(name = "Data da Inspeção")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataInspecao", name = "Data de Inspeção")})	
	public Date getDataInspecao() {
		return dataInspecao;
	}

	public void setDataInspecao(Date dataInspecao) {
		this.dataInspecao = dataInspecao;
	}
	
	/**
	 * Optional link to a cancellation row; nothing in this class checks it against aprovado or the
	 * dates.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CancelamentoOrdemServicoInspecao.class)
	@JoinColumn(name = "ID_CANCELAMENTO_OS_INSP")
	@DinamycReportMethods(name = "Cancelamento Os Insp.")
	@org.hibernate.annotations.ForeignKey(name="FK_LAUDO_TECNICO_CANC_OS_INSP")
	public CancelamentoOrdemServicoInspecao getCancelamentoOrdemServicoInspecao() {
		return cancelamentoOrdemServicoInspecao;
	}

	public void setCancelamentoOrdemServicoInspecao(CancelamentoOrdemServicoInspecao cancelamentoOrdemServicoInspecao) {
		this.cancelamentoOrdemServicoInspecao = cancelamentoOrdemServicoInspecao;
	}
	
	@Column(name = "DATA_VENCIMENTO")
	@DinamycReportMethods(name = "Data de Vencimento")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataVencimento", name = "Data Vencimento")})
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * Limited to 30 characters by the column definition; no uniqueness is declared for it here.
	 */
	@Column(name = "NUMERO_LAUDO", length = 30)
	@DinamycReportMethods(name = "Numero do Laudo")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "numeroLaudo", name = "Nr. Laudo")})
	public String getNumeroLaudo() {
		return numeroLaudo;
	}

	public void setNumeroLaudo(String numeroLaudo) {
		this.numeroLaudo = numeroLaudo;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR_ENGENHEIRO")
	@DinamycReportMethods(name = "Colaborador Engenheiro")
	@org.hibernate.annotations.ForeignKey(name="FK_LAUDO_TECNICO_5COLAB_ENG")
	public Colaborador getColaboradorEngenheiro() {
		return colaboradorEngenheiro;
	}

	public void setColaboradorEngenheiro(Colaborador colaboradorEngenheiro) {
		this.colaboradorEngenheiro = colaboradorEngenheiro;
	}
	
	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and accepts Hibernate proxy subclasses, and the key is then read
		// through getIdentificador() so that a proxy returns its id rather than its own unset
		// field.
		if (!(other instanceof LaudoTecnico))
			return false;
		LaudoTecnico castOther = (LaudoTecnico) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone so it agrees with equals: two instances with the same key
		// give the same hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * The LaudoMetodoEnsaio side owns the foreign key through its laudoAger property, so a child
	 * added here must also point back to this record to be stored linked. Cascade ALL saves and
	 * deletes the children along with this record, and DELETE_ORPHAN deletes at flush any child
	 * removed from the list.
	 */
	@OneToMany( mappedBy = "laudoAger", fetch = FetchType.LAZY )
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Metodos Ensaio")
	public List<LaudoMetodoEnsaio> getMetodosEnsaio() {
		return metodosEnsaio;
	}

	/**
	 * With DELETE_ORPHAN, Hibernate tracks the collection instance it loaded, so on a loaded
	 * record changes belong in the list returned by the getter; passing in a new list makes
	 * Hibernate reject the flush.
	 */
	public void setMetodosEnsaio(List<LaudoMetodoEnsaio> metodosEnsaio) {
		this.metodosEnsaio = metodosEnsaio;
	}

	/**
	 * Two more photo columns, mapped like the front and rear ones; nothing here requires them to
	 * be filled.
	 */
	@Column(name = "FOTO_OPCIONAL_1")
	@DinamycReportMethods(name = "Foto Opcional 1")
	public byte[] getFotoOpcional1() {
		return fotoOpcional1;
	}

	public void setFotoOpcional1(byte[] fotoOpcional1) {
		this.fotoOpcional1 = fotoOpcional1;
	}

	@Column(name = "FOTO_OPCIONAL_2")
	@DinamycReportMethods(name = "Foto Opciona 2")
	public byte[] getFotoOpcional2() {
		return fotoOpcional2;
	}

	public void setFotoOpcional2(byte[] fotoOpcional2) {
		this.fotoOpcional2 = fotoOpcional2;
	}
	
}
