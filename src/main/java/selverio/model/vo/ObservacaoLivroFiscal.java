/*
 * Maps a stored observation attached to a LivroFiscal and an ObsFaturamento, with two child lists:
 * TokenObsLivroFiscal rows and OutrasObrigLivroFiscal rows. Both lists are owned by the child side
 * and cascade fully from this entity, so saving or deleting an observation saves or deletes its
 * children. The tokens load eagerly, the other list on demand.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * 
 * Classe responpsavel por associar uma OBSERVAÇÃO a um ou mais TOKENS
 * 
 * 
 */

@Entity
@Table(name = "observacao_lv_fiscal")
@DinamycReportClass(name = "Observacao Livro Fiscal")
public class ObservacaoLivroFiscal implements Serializable {

	private Long identificador;
	private String conteudo;
	private ObsFaturamento obsFaturamento;
	/**
	 * Initialised empty so tokens can be attached before the first save; each token's
	 * obsLivroFiscal property must reference this instance for its key to be stored.
	 */
	private List<TokenObsLivroFiscal> tokens = new ArrayList<TokenObsLivroFiscal>();
	private LivroFiscal livroFiscal;
	private List<OutrasObrigLivroFiscal> outrasObrigLivroFiscal = new ArrayList<OutrasObrigLivroFiscal>();

	@Id
	@Column(name = "ID_observacao_lv_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_observacao_lv_fiscal")
	@DinamycReportMethods(name ="Id. Observacao Livro Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Text is limited to 3000 characters here.
	 */
	@DinamycReportMethods(name ="Conteudo")
	@Column(name = "CONTEUDO", length = 3000)
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_obs_faturamento")
	@DinamycReportMethods(name ="Obs. Faturamento")
	@ForeignKey(name = "FK_OBSERVACAO_LV_FISCAL_OBS_FAT")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

	/**
	 * EAGER with FetchMode.SELECT loads the tokens by a second query each time an observation is
	 * loaded, not by a join.
	 */
	@Fetch(FetchMode.SELECT)
	@OneToMany(mappedBy = "obsLivroFiscal", fetch = FetchType.EAGER)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name ="Tokens")
	public List<TokenObsLivroFiscal> getTokens() {
		return tokens;
	}

	public void setTokens(List<TokenObsLivroFiscal> tokens) {
		this.tokens = tokens;
	}
	
	/**
	 * No fetch type is given, so the many-to-one default of eager loading applies to the
	 * LivroFiscal.
	 */
	@ManyToOne
	@JoinColumn(name = "id_livro_fiscal")
	@DinamycReportMethods(name ="Livro Fiscal")
	@ForeignKey(name = "FK_OBSERVACAO_LV_FISCAL_LIVRO")
	public LivroFiscal getLivroFiscal() {
		return livroFiscal;
	}

	public void setLivroFiscal(LivroFiscal livroFiscal) {
		this.livroFiscal = livroFiscal;
	}

	/**
	 * Children point back through their observacaoLivroFiscal property; removing an element from
	 * this list deletes that row on flush because of DELETE_ORPHAN.
	 */
	@OneToMany(mappedBy = "observacaoLivroFiscal")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name ="Outras Obrig. Livro Fiscal")
	public List<OutrasObrigLivroFiscal> getOutrasObrigLivroFiscal() {
		return outrasObrigLivroFiscal;
	}

	public void setOutrasObrigLivroFiscal(List<OutrasObrigLivroFiscal> outrasObrigLivroFiscal) {
		this.outrasObrigLivroFiscal = outrasObrigLivroFiscal;
	}

}
