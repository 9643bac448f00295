/*
 * JPA entity for table arq_fotos_check_inout_visita, holding one stored file content per row,
 * linked to a check-in/out visit by a plain numeric ID column rather than a mapped relationship.
 * Mapping annotations sit on the getters, so Hibernate reads and writes through these accessors.
 */
package meldezo.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "arq_fotos_check_inout_visita")
public class ArqFotosCheckinoutVisita implements Serializable {

    private Long idArqFotosCheckinoutVisita;
    private Long idCheckinoutVisita;
    private String conteudoArquivo;

    /**
     * The key is drawn from database sequence GEN_ARQ_FOTOS_CHECK_INOUT_VISIT through the
     * generator named sequence, and stays unset until the entity is saved.
     */
    @Id
    @Column(name = "ID_arq_fotos_check_inout_visita")

    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_ARQ_FOTOS_CHECK_INOUT_VISIT", name = "sequence")
    public Long getIdArqFotosCheckinoutVisita() {
        return idArqFotosCheckinoutVisita;
    }

    public void setIdArqFotosCheckinoutVisita(Long idArqFotosCheckinoutVisita) {
        this.idArqFotosCheckinoutVisita = idArqFotosCheckinoutVisita;
    }

    @Column(name = "CONTEUDO_arquivo")
    public String getConteudoArquivo() {
        return conteudoArquivo;
    }

    public void setConteudoArquivo(String conteudoArquivo) {
        this.conteudoArquivo = conteudoArquivo;
    }

    @Column(name = "ID_check_inout_visita")
    public Long getIdCheckinoutVisita() {
        return idCheckinoutVisita;
    }

    public void setIdCheckinoutVisita(Long idCheckinoutVisita) {
        this.idCheckinoutVisita = idCheckinoutVisita;
    }
}
